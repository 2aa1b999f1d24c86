/*
 * Form for creating or editing one complication record. initData reads the launch extras, asks the
 * presenter for the project's complication names and, in edit mode, fills the form from the passed
 * record. The name and time fields are not typed into: a tap on the name opens a picker over the
 * loaded names, and a tap on the time opens the date-range screen. That screen's static callback
 * writes the begin and end times. Saving checks the three fields, builds the request map and calls
 * the presenter. A result with code 200 closes the screen and notifies the list through the static
 * success callback.
 */
package com.galtatix.media.world.home.patient.patientdetails.complication.details;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.melnovio.itooler.iStatusBar;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.galtatix.media.BaseActivity;
import com.galtatix.media.R;
import com.galtatix.media.widget.dialog.loading.LoadingDialog;
import com.galtatix.media.world.WorldHomeSelectedEntity;
import com.galtatix.media.world.form.FormDataBean;
import com.galtatix.media.world.form.dates.FormCheckDatesActivity;
import com.galtatix.media.world.form.dates.FormCheckDatesItem;
import com.galtatix.media.world.home.patient.PatientHeadListDataBean;
import com.galtatix.media.world.home.patient.patientdetails.complication.ComplicationShowBean;
import com.galtatix.media.world.utils.WorldToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 并发症Details
 */

public class ComplicationDetailsActivity extends BaseActivity implements ComplicationDetailsContract.View{

    //MVP
    private ComplicationDetailsPresenter mPresenter;

    //返回按钮
    private ImageButton mBackButton;

    //保存按钮
    private Button mSubmitButton;

    //名字
    private EditText mNameEt;

    //第一个item —— 时间
    private EditText mTimeEt;

    //第二个item —— 内容
    private EditText mContentEt;

    //是否是新增
    private boolean isCustom;

    //existitem
    private ComplicationShowBean mComplicationItem;
    private WorldHomeSelectedEntity mHomeItem;
    private PatientHeadListDataBean mTitleItem;
    private String mPatientId;

    /**
     * The selected name; its id is what is sent as bfzName. It is set from the passed record in
     * edit mode, or from the picker.
     */
    private ComplicationNameBean mNameBean = new ComplicationNameBean();

    @Override
    protected int initLayout() {
        return R.layout.activity_complication_details;
    }

    @Override
    protected void initView() {
        iStatusBar.INSTANCE.darkMode(this);
        //mvp
        mPresenter = new ComplicationDetailsPresenter();
        mPresenter.attachView(this);

        //返回按钮
        mBackButton = findViewById(R.id.complication_details_back_button);
        //保存按钮
        mSubmitButton = findViewById(R.id.complication_details_save_button);
        //名字
        mNameEt = findViewById(R.id.detail_name_default_edit_text);
        //第一个item
        mTimeEt = findViewById(R.id.detail_time_edit_text);
        //第二个item
        mContentEt = findViewById(R.id.detail_content_edit_text);

        /**
         *  选择日期
         */
        mTimeEt.setCursorVisible(false);
        // Turning off focus keeps the keyboard from opening, so a tap arrives only as a click to
        // mTimeOnClick.
        mTimeEt.setFocusable(false);
        mTimeEt.setFocusableInTouchMode(false);
        mTimeEt.setClickable(true);

        //选择名称
        mNameEt.setCursorVisible(false);
        mNameEt.setFocusable(false);
        mNameEt.setFocusableInTouchMode(false);
        mNameEt.setClickable(true);

        mTimeEt.setOnClickListener(mTimeOnClick);
        // Both fields share one listener, which tells them apart by view id.
        mNameEt.setOnClickListener(mTimeOnClick);
        //按钮监听
        mBackButton.setOnClickListener(mOnClick);
        mSubmitButton.setOnClickListener(mOnClick);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The default is false, so a launch without this extra runs in edit mode and needs a
        // complicationItem extra.
        isCustom = getIntent().getBooleanExtra("custom",false);
        mTitleItem = (PatientHeadListDataBean) getIntent().getSerializableExtra("titleItem");
        mHomeItem = (WorldHomeSelectedEntity) getIntent().getSerializableExtra("homeItem");
        mPatientId = getIntent().getStringExtra("patientItem");
        // The name list is requested before the form is filled; the answer arrives later through
        // showGetBfzName.
        mPresenter.getBfzNameList(mHomeItem.getProjectId());

        if (!isCustom) {
            //修改模式内容填充
            mComplicationItem = (ComplicationShowBean) getIntent().getSerializableExtra("complicationItem");
            mNameEt.setText(mComplicationItem.getMc());
            mNameBean.setId(mComplicationItem.getMcId());
            mNameBean.setName(mComplicationItem.getMc());

            // The time text and the begin and end times are set only when both dates are
            // non-empty. Otherwise the field stays empty, and saving stops at the time check.
            if (!TextUtils.isEmpty(mComplicationItem.getSj()) && !TextUtils.isEmpty(mComplicationItem.getEndSj())) {
                mTimeEt.setText(mComplicationItem.getSj() + " 至 " + mComplicationItem.getEndSj());
                mBeginTime = mComplicationItem.getSj();
                mEndTime = mComplicationItem.getEndSj();
            }
            mContentEt.setText(mComplicationItem.getMs());
        }

    }

    @Override
    protected void onClickLoad() {

    }

    /**
     * The selected range. It comes from the edited record or from the date callback, and is sent
     * as bfzTime and bfzEndTime.
     */
    private String mBeginTime;
    private String mEndTime;

    public View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == mBackButton.getId()) {
                onBackPressed();
            }else {
                // The checks run in order: name, then time, then content. The first empty field
                // shows its toast and nothing is sent.
                if (TextUtils.isEmpty(mNameEt.getText())) {
                   WorldToastUtils.showShort("选择并发症名称");
                }else if (TextUtils.isEmpty(mTimeEt.getText())) {
                    WorldToastUtils.showShort("选择持续时间");
                }else if (TextUtils.isEmpty(mContentEt.getText())) {
                    WorldToastUtils.showShort("症状描述");
                }else {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("firstId", mTitleItem.getId());
                    map.put("projectId", mHomeItem.getProjectId());
                    map.put("patientId", mPatientId);
                    map.put("bfzName", mNameBean.getId());
                    map.put("bfzMs", mContentEt.getText());
                    map.put("bfzTime", mBeginTime);
                    map.put("bfzEndTime", mEndTime);

                    // A new record sends an empty id; an edit sends the id of the passed record.
                    if (isCustom) {
                        map.put("id","");
                    }else {
                        map.put("id", mComplicationItem.getId());
                    }

                    Log.i("这个是参数", "onClick: =====================" + map.toString());
                    mPresenter.saveBfzInfo(map);
                }
            }
        }
    };

    public View.OnClickListener mTimeOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == mTimeEt.getId()) {
                // The current range is packed into a FormItem so the date screen can show it. The
                // value joins both times with a comma; before any range is chosen both are null,
                // and Java string joining gives the text "null,null".
                FormDataBean.FormItem formItem = new FormDataBean.FormItem();
                formItem.setBeginTime(mBeginTime);
                formItem.setEndTime(mEndTime);
                formItem.setValue(mBeginTime + "," + mEndTime);
                Intent intent = new Intent();
                intent.setClass(_mActivity, FormCheckDatesActivity.class);
                // The static callback is set before the screen starts, so the chosen dates come
                // back to checkDatesCallBack.
                FormCheckDatesActivity.setCheckDatesCallBack(checkDatesCallBack);
                intent.putExtra("nav", "时间范围");
                intent.putExtra("formItem",formItem);
                startActivity(intent);
            }else {

                //选择名称
                showNamePickerView();

            }
        }
    };

    /**
     * 展示名称选择器
     */
    private void showNamePickerView() {

        //条件选择器初始化
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes mNameBeanList, because nameList below is built in the same
                // order. If no names have loaded, the selection is ignored.
                if (mNameBeanList.size() > 0) {
                    mNameEt.setText(mNameBeanList.get(options1).getName());
                    mNameBean = mNameBeanList.get(options1);
                }
            }
        }).setTitleText("选择并发症").build();

        //名称列表
        List<String> nameList = new ArrayList<>();
        // The picker shows names only; keeping this order lets the selected index map back to the
        // full bean.
        for (ComplicationNameBean nameBean :
                mNameBeanList) {
            nameList.add(nameBean.getName());
        }

        pvOptions.setPicker(nameList);
        //弹出选择器
        pvOptions.show();
    }

    private  List<ComplicationNameBean> mNameBeanList = new ArrayList<>();
    @Override
    public void showGetBfzName(List<ComplicationNameBean> list) {
        // The loaded list replaces the reference. A picker opened before this call shows whatever
        // list was there, at first an empty one.
        mNameBeanList = list;
    }

    @Override
    public void showSaveSuccess(JSONObject object) {
        if (object != null) {
            // Only code 200 counts as success; a null response or any other code shows the failure
            // toast.
            if (object.getIntValue("code") == 200) {
                WorldToastUtils.showLong("保存成功");
                // The screen closes and the list is notified only when a callback was registered;
                // otherwise it stays open after the success toast.
                if (successCallBack != null) {
                    onBackPressed();
                    successCallBack.complicationSaveSuccess();
                }

            }else {
                WorldToastUtils.showLong("保存失败");
            }
        }else {
            WorldToastUtils.showLong("保存失败");
        }
    }

    public interface ComplicationSaveSuccessCallBack {
        public void complicationSaveSuccess();
    }

    /**
     * Static, so the list fragment can register it before this activity exists. Every instance
     * shares it, and each launch from the fragment overwrites it.
     */
    public static ComplicationSaveSuccessCallBack successCallBack;
    public static void setSuccessCallBack(ComplicationSaveSuccessCallBack successCallBack){
        ComplicationDetailsActivity.successCallBack = successCallBack;
    }
    public static ComplicationSaveSuccessCallBack getSuccessCallBack(){
        return successCallBack;
    }

    @Override
    public void showSaveLoading() {
        // A dialog that cannot be cancelled while saving; dimSaveLoading closes it through the
        // same LoadingDialog.with(_mActivity) call.
        LoadingDialog.with(_mActivity)
                .setCanceled(false)
                .setOrientation(1)
                .setMessage("正在保存...")
                .show();
    }

    @Override
    public void dimSaveLoading() {
        LoadingDialog.with(_mActivity).dismiss();
    }

    @Override
    public void showLoading() {
        
    }

    @Override
    public void missLoading() {

    }
    /**
     * 时间选择回调
     */
    public FormCheckDatesActivity.FormCheckDatesCallBack checkDatesCallBack = new FormCheckDatesActivity.FormCheckDatesCallBack() {
        @Override
        public void formCheckDatesCallBack(List<FormCheckDatesItem> mDatesList) {
            // Builds the field text from the returned dates: the first date on its own, each later
            // one appended after the same separator used in edit mode. Index 0 becomes the begin
            // time and any later index the end time, so with dates a, b the field shows a,
            // separator, b, with begin a and end b. An empty list clears the text and keeps the
            // old times.
            String data = "";
            for (int j = 0 ; j < mDatesList.size() ; j++){

                FormCheckDatesItem checkDatesItem = mDatesList.get(j);
                if (data.equals("")) {
                    data = data.concat(checkDatesItem.getValue());
                }else {
                    data = data.concat(" 至 " + checkDatesItem.getValue());
                }
                if (j == 0) {
                    mBeginTime = checkDatesItem.getValue();
                }else {
                    mEndTime = checkDatesItem.getValue();
                }
            }
            mTimeEt.setText(data);
        }
    };
}
