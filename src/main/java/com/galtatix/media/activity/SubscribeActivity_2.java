/*
 * Provides a standalone screen for choosing a department. After Get_Subscribe, Show_Step_1 finds
 * the "step_3" entry, shows its title and lists its value objects through an OfficeAdapter. Save
 * takes the adapter's selection text, uses its second comma-separated field as the section, and
 * saves it under the step name from intent extra "name". The Jump_ToMain reply closes the screen
 * with result 1004, and the other step replies do nothing.
 */
package com.galtatix.media.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iLogger;
import cn.melnovio.itooler.tooler.iToaster;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.adapter.OfficeAdapter;
import com.galtatix.media.contract.SubscribeContract;
import com.galtatix.media.presenter.SubscribePresenter;

import java.util.ArrayList;
import java.util.List;

public class SubscribeActivity_2 extends BaseSwipeActivity implements SubscribeContract.View {

    private String mStep;
    private JSONObject mStepData;
    private TextView mSubscribeLabel;
    private RecyclerView mSubscribeRecycler;
    private OfficeAdapter mOfficeAdapter;
    private SubscribePresenter mPresenter;
    private List<JSONObject> mOfficeData = new ArrayList<>();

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
                        // Read straight from the adapter, so pressing Save before Show_Step_1 has
                        // built the adapter is not guarded here.
                        String selectText = mOfficeAdapter.getSelectionOfficeText();
                        iLogger.INSTANCE.e(selectText);
                        // For example, "A,B" gives section "B". Text without a comma splits into
                        // one field, gives an empty section and shows the choose-department toast.
                        String[] fields = selectText.split(",");
                        String section = fields.length > 1 ? fields[1] : "";
                        if (TextUtils.isEmpty(section))
                            iToaster.INSTANCE.showShort("请选择科室");
                        else
                            mPresenter.Get_SaveAndJump("section", section, mStep);
                    }
                });

        mSubscribeLabel = (TextView) findViewById(R.id.subscribe_label);
        mSubscribeRecycler = (RecyclerView) findViewById(R.id.subscribe_recycler);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The step name is sent as the current step when saving; the list shown is always step_3.
        mStep = getIntent().getStringExtra("name");
        mPresenter.Get_Subscribe();
    }

    @Override
    public void Show_Step_1(JSONObject result) {
        iLogger.INSTANCE.e(result.toString());
        JSONArray mArray = result.getJSONArray("list");
        for (int i = 0; i < mArray.size(); i++) {
            JSONObject item = mArray.getJSONObject(i);
            // Looks only for "step_3", whatever mStep holds; if no entry matches, mStepData stays
            // null.
            if (item.getString("name").equals("step_3")) {
                mStepData = item;
                break;
            }
        }
        mSubscribeLabel.setText(mStepData.getString("title"));

        // Each element of "value" stays a JSONObject, which is the form OfficeAdapter is built
        // from.
        mOfficeData = mStepData.getJSONArray("value").toJavaList(JSONObject.class);

        mOfficeAdapter = new OfficeAdapter(mOfficeData);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        mSubscribeRecycler.setLayoutManager(layoutManager);
        mSubscribeRecycler.setAdapter(mOfficeAdapter);
    }

    @Override
    public void Jump_Step_2(JSONObject result) {

    }

    @Override
    public void Jump_Step_3(JSONObject result) {

    }

    @Override
    public void Jump_ToMain(JSONObject result) {
        // Only this reply ends the screen, returning 1004 to the caller.
        setResult(1004);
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
}
