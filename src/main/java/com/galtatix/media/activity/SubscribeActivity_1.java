/*
 * Provides a standalone screen for editing one single-choice subscription step. Intent extra
 * "name" picks the step and "QK" holds an earlier choice. After Get_Subscribe, Show_Step_1 finds
 * the entry in "list" whose name matches, shows its title and lists its options in a flex-box
 * grid. When QK is "医学院校", a built-in "step_2" with options from a string-array resource is used
 * instead. Save sends the selected option as hospital_level or professional, depending on the
 * step. Both step replies end the screen with result code 1004.
 */
package com.galtatix.media.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iLogger;
import cn.melnovio.itooler.tooler.iToaster;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.GaltaTixBase;
import com.galtatix.media.adapter.SubscribeFlexBoxAdapter;
import com.galtatix.media.contract.SubscribeContract;
import com.galtatix.media.presenter.SubscribePresenter;

import java.util.ArrayList;
import java.util.List;

public class SubscribeActivity_1 extends BaseSwipeActivity implements SubscribeContract.View {

    private String mQk, mStep;
    /**
     * Stays null until Show_Step_1 finds the entry for mStep.
     */
    private JSONObject mStepData;
    private TextView mSubscribeLabel;
    private RecyclerView mSubscribeRecycler;
    private SubscribePresenter mPresenter;
    private SubscribeFlexBoxAdapter mFlexBoxAdapter;
    /**
     * Replaced wholesale in Show_Step_1; the adapter's selection index points into this list.
     */
    private List<String> mBoxData = new ArrayList<>();

    @Override
    protected int initLayout() {
        return R.layout.fragment_subscribe_1;
    }

    @Override
    protected void initView() {
        mPresenter = new SubscribePresenter();
        mPresenter.attachView(this);

        _initToolbar("返回",
                null, null, "保存",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null adapter means the options have not loaded yet, so Save does
                        // nothing.
                        if (mFlexBoxAdapter == null)
                            return;
                        int selected = mFlexBoxAdapter.getSelection();
                        // A selection of -1 means no option is chosen, so the toast names the
                        // step's title instead of saving.
                        if (selected == -1)
                            iToaster.INSTANCE.showShort("请选择" + mStepData.getString("title"));
                        else {
                            iLogger.INSTANCE.e(mBoxData.get(selected));
                            // Only step_1 and step_2 map to a save key; any other step name makes
                            // Save do nothing.
                            if (mStep.equals("step_1"))
                                mPresenter.Get_SaveAndJump("hospital_level", mBoxData.get(selected), mStep);
                            else if (mStep.equals("step_2"))
                                mPresenter.Get_SaveAndJump("professional", mBoxData.get(selected), mStep);
                        }
                    }
                });

        mSubscribeLabel = (TextView) findViewById(R.id.subscribe_label);
        mSubscribeRecycler = (RecyclerView) findViewById(R.id.subscribe_recycler);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Read before Get_Subscribe so both values are set when Show_Step_1 runs.
        mQk = getIntent().getStringExtra("QK");
        mStep = getIntent().getStringExtra("name");
        mPresenter.Get_Subscribe();
    }

    @Override
    public void Show_Step_1(JSONObject result) {
        iLogger.INSTANCE.e(result.toString());
        JSONArray mArray = result.getJSONArray("list");
        for (int i = 0; i < mArray.size(); i++) {
            JSONObject item = mArray.getJSONObject(i);
            // The first entry whose "name" equals mStep wins; if none matches, mStepData stays
            // null.
            if (item.getString("name").equals(mStep)) {
                // With this QK value, the matching server entry is set aside for a local step_2
                // titled "我的职称" with no value, and its options come from the resource array below.
                if (!TextUtils.isEmpty(mQk) && mQk.equals("医学院校")) {
                    mStepData = new JSONObject();
                    mStepData.put("name", "step_2");
                    mStepData.put("title", "我的职称");
                    mStepData.put("value", null);
                } else
                    mStepData = item;
                break;
            }
        }

        mSubscribeLabel.setText(mStepData.getString("title"));

        if (!TextUtils.isEmpty(mQk) && mQk.equals("医学院校")) // 区分医生还是医学生
            mBoxData = GaltaTixBase.iResToArray(R.array.subscribe_position_2);
        else // 医生
            mBoxData = JSONObject.parseArray(mStepData.getString("value"), String.class);

        FlexboxLayoutManager flexBoxManager = new FlexboxLayoutManager(_mActivity);
        mSubscribeRecycler.setLayoutManager(flexBoxManager);
        mFlexBoxAdapter = new SubscribeFlexBoxAdapter(mBoxData);
        mSubscribeRecycler.setAdapter(mFlexBoxAdapter);

        mFlexBoxAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap only records the position in the adapter; the Save handler reads it back
                // with getSelection.
                mFlexBoxAdapter.setSelection(position);
            }
        });
    }

    @Override
    public void Jump_Step_2(JSONObject result) {
        // Both step replies return 1004 to the caller and close the screen; Jump_ToMain is left
        // empty here.
        setResult(1004);
        finish();
    }

    @Override
    public void Jump_Step_3(JSONObject result) {
        setResult(1004);
        finish();
    }

    @Override
    public void Jump_ToMain(JSONObject result) {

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
}
