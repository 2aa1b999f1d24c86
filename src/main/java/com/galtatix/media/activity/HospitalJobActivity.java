/*
 * Lets the user pick a job title and a hospital department and saves both. The presenter loads the
 * department data, and the department picker only becomes active once `Show_HospitalSection`
 * receives it. The job titles come from the `step_2` entry of the JSON passed in the `subscribe`
 * extra. Confirm checks both choices before calling `Save_UserInfo`. `Finish_Activity` then closes
 * the page, either going on to the follow-departments screen or returning result code 1004,
 * depending on the `init` extra.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iLogger;
import cn.melnovio.itooler.tooler.iToaster;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.comm.AppManager;
import com.galtatix.media.contract.HospitalJobContract;
import com.galtatix.media.presenter.HospitalJobPresenter;
import com.galtatix.media.tooler.SPUtil;
import com.galtatix.media.widget.dialog.BaseDialogClickListener;
import com.galtatix.media.widget.dialog.RankDialog;
import com.galtatix.media.widget.dialog.office.OfficeDialog;

import java.util.List;

/**
* @Description: 填写院内信息页面
*/
public class HospitalJobActivity extends BaseSwipeActivity implements HospitalJobContract.View {

    private HospitalJobPresenter mPresenter;

    private RelativeLayout mHospitalJobSelect;
    private TextView mHospitalJobText;
    /**
     * Starts as an empty string, so the confirm check treats a missing title as not chosen.
     */
    private String mSelectJob = "";

    private RelativeLayout mHospitalSectionSelect;
    private TextView mHospitalSectionText;
    /**
     * Starts as an empty object rather than null, so `isEmpty()` on confirm works before any
     * department is picked.
     */
    private JSONObject mSelectSection = new JSONObject();

    private TextView mHospitalConfirm;

    private String mInit;

    /**
     * The `step_2` entry of the subscribe list; its `value` field is read as a JSON array of job
     * title strings.
     */
    private JSONObject mItemJob;

    @Override
    protected int initLayout() {
        return R.layout.activity_hospital_job;
    }

    @Override
    protected void initView() {
        _initToolbar(null);
        mPresenter = new HospitalJobPresenter();
        mPresenter.attachView(this);

        mHospitalJobSelect = (RelativeLayout) findViewById(R.id.hospital_job_select);
        mHospitalJobText = (TextView) findViewById(R.id.hospital_job_text);
        // The department row gets no listener here; one is attached only after the department data
        // arrives.
        mHospitalJobSelect.setOnClickListener(mOnClick);

        mHospitalSectionSelect = (RelativeLayout) findViewById(R.id.hospital_section_select);
        mHospitalSectionText = (TextView) findViewById(R.id.hospital_section_text);

        mHospitalConfirm = (TextView) findViewById(R.id.hospital_confirm);
        mHospitalConfirm.setOnClickListener(mOnClick);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //获取当前页面状态：Create->跳转添加关注页；其他状态->设置结果后关闭页面
        mInit = getIntent().getStringExtra("init");
        //获取所有科室数据
        mPresenter.Get_HospitalSection();
        String subscribe = getIntent().getStringExtra("subscribe");
        iLogger.INSTANCE.e(subscribe);
        // The `subscribe` extra must be a JSON object with a `list` array, or parsing fails here.
        JSONArray mArray = JSONObject.parseObject(subscribe).getJSONArray("list");
        mItemJob = new JSONObject();
        // Scans every entry without stopping, so if several are named `step_2` the last one wins;
        // if none matches, `mItemJob` stays an empty object.
        for (int i = 0; i < mArray.size(); i++) {
            JSONObject item = mArray.getJSONObject(i);
            if (item.getString("name").equals("step_2")){
                mItemJob = item;
            }
        }
        iLogger.INSTANCE.e(mItemJob.toString());

    }

    @Override
    public void Show_HospitalSection(JSONObject result) {
        // Attaching the listener here means taps on the department row do nothing until the
        // presenter has delivered `result`.
        mHospitalSectionSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OfficeDialog._GetInstance(_mContext).initView(result,"内科","感染科").initItemClickListener(new BaseDialogClickListener() {
                    @Override
                    public void onItemClick(JSONObject item) {
                        // The picked item must carry `section_one` and `section_two`; for example,
                        // "A" and "B" are shown as "A - B" and later sent to `Save_UserInfo`.
                        mSelectSection = item;
                        mHospitalSectionText.setText(item.getString("section_one") + " - " + item.getString("section_two"));
                        iLogger.INSTANCE.e(item.toString());
                    }
                }).show();
            }
        });
    }

    @Override
    public void Finish_Activity(JSONObject result) {
        // Only the exact value `Create` continues the sign-up flow; a null or any other value
        // takes the result-returning branch.
        if (!TextUtils.isEmpty(mInit) && mInit.equals("Create")){
            Intent intent = new Intent();
            intent.setClass(_mContext, RegisterAddFollowersActivity.class);
            startActivity(intent);
        }else{
            // The flag defaults to true when it is not stored, so it is only rewritten when it was
            // explicitly saved as false.
            Boolean goCertificationOK = (Boolean) SPUtil.get("goCertificationOK",true);
            if (!goCertificationOK){
                SPUtil.put("goCertificationOK",true);
            }
            setResult(1004);
        }
        // Runs on both branches after the new screen is started or the result is set, so the page
        // always closes.
        AppManager.Instance().finishHospitalActivity();
        finish();
    }

    @Override
    public void showLoading() {
        
    }

    @Override
    public void missLoading() {
        
    }

    @Override
    protected void onClickLoad() {

    }

    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.hospital_job_select:
                    // Each title string becomes an object with `name` and a fixed `color`, which
                    // is the item shape `RankDialog` is given here.
                    List<String> mRankData = JSONObject.parseArray(mItemJob.getString("value"), String.class);
                    JSONArray mRankArray = new JSONArray();
                    for (String rank : mRankData) {
                        JSONObject item = new JSONObject();
                        item.put("name",rank);
                        item.put("color","Cor_333333");
                        mRankArray.add(item);
                    }
                    RankDialog._GetInstance(_mContext).initView(mRankArray,false).initItemClickListener(new BaseDialogClickListener() {
                        @Override
                        public void onItemClick(JSONObject item) {
                            // Only the title's name is kept; the confirm step sends this string as
                            // is.
                            mSelectJob = item.getString("name");
                            mHospitalJobText.setText(mSelectJob);
                        }
                    }).show();
                    break;
                case R.id.hospital_confirm:
                    // The job title is checked before the department, so with neither chosen only
                    // the job title prompt is shown.
                    if (TextUtils.isEmpty(mSelectJob)){
                        iToaster.INSTANCE.showShort("请选择职称");
                        break;
                    }
                    if (mSelectSection.isEmpty()){
                        iToaster.INSTANCE.showShort("请选择科室");
                        break;
                    }
                    mPresenter.Save_UserInfo(mSelectJob,mSelectSection.getString("section_one"),mSelectSection.getString("section_two"));
                    break;
            }
        }
    };
}
