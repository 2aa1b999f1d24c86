/*
 * Shows the step_3 entry of the subscribe JSON as a vertical list of offices and saves the chosen
 * section through SubscribeActivity. It reuses SubscribeFragment_1's layout and the same toolbar
 * helper, with the right button running onSubscribeNextClick. Unlike that fragment, initLoadData
 * reads the bundle only when the field is null, always looks for step_3, and reads "value" as an
 * array of JSON objects. The saved section is the second comma-separated field of the adapter's
 * selection text.
 */
package com.galtatix.media.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melnovio.itooler.iStatusBar;
import cn.melnovio.itooler.tooler.iLogger;
import cn.melnovio.itooler.tooler.iToaster;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.BaseSwipeFragment;
import com.galtatix.media.R;
import com.galtatix.media.activity.SubscribeActivity;
import com.galtatix.media.adapter.OfficeAdapter;

import java.util.ArrayList;
import java.util.List;

public class SubscribeFragment_2 extends BaseSwipeFragment {
    private TextView mSubscribeLabel;
    private RecyclerView mSubscribeRecycler;

    private String mSubData;

    private JSONObject mStepData;

    private OfficeAdapter mOfficeAdapter;

    private List<JSONObject> mOfficeData = new ArrayList<>();

    /**
     * subData is kept in a field and in the bundle. It is the same JSON shape as in
     * SubscribeFragment_1.
     */
    public static SubscribeFragment_2 newInstance(String subData) {
        Bundle args = new Bundle();
        args.putString("subData", subData);
        SubscribeFragment_2 fragment = new SubscribeFragment_2();
        fragment.setArguments(args);
        fragment.mSubData = subData;
        return fragment;
    }

    @Override
    protected int initLayout() {
        // Shares SubscribeFragment_1's layout, so the label and recycler ids are the same.
        return R.layout.fragment_subscribe_1;
    }

    @Override
    protected void initView() {
        _initToolbar("跳过", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubscribeActivity mActivity = (SubscribeActivity) _mActivity;
                mActivity.Jump_ToMain(new JSONObject());
            }
        }, "订阅信息", "保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubscribeNextClick();
            }
        });
        mSubscribeLabel = (TextView) _mView.findViewById(R.id.subscribe_label);
        mSubscribeRecycler = (RecyclerView) _mView.findViewById(R.id.subscribe_recycler);
    }

    @Override
    protected void initLoadData() {
        // The field set by newInstance takes precedence; the bundle is used only when it is null,
        // for example after recreation.
        if (mSubData == null && getArguments() != null) {
            mSubData = getArguments().getString("subData");
        }
        iLogger.INSTANCE.e("------>" + mSubData);

        JSONObject result = JSONObject.parseObject(mSubData);
        JSONArray array = result.getJSONArray("list");

        for (int i = 0; i < array.size(); i ++) {
            JSONObject item = array.getJSONObject(i);

            // The step name is fixed here, and the first match is kept.
            if (item.getString("name").equals("step_3")) {
                mStepData = item;
                break;
            }
        }
        mSubscribeLabel.setText(mStepData.getString("title"));


        // Here "value" must be a JSON array of objects; toJavaList turns each element into a
        // JSONObject for OfficeAdapter.
        mOfficeData = mStepData.getJSONArray("value").toJavaList(JSONObject.class);

        mOfficeAdapter = new OfficeAdapter(mOfficeData);

        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        mSubscribeRecycler.setLayoutManager(layoutManager);
        mSubscribeRecycler.setAdapter(mOfficeAdapter);
    }

    public void onSubscribeNextClick(){
        // The selection text is split on commas, and index 1 is the section. For example, "A,B"
        // gives "B". "A" or "A," both split to ["A"], since split drops trailing empty strings, so
        // the section is "" and the toast is shown.
        String[] fields = mOfficeAdapter.getSelectionOfficeText().split(",");
        String section = fields.length > 1 ? fields[1] : "";

        if (TextUtils.isEmpty(section)) {
            iToaster.INSTANCE.showShort("请选择科室");
        }else {
            SubscribeActivity mActivity = (SubscribeActivity) _mActivity;
            // The section is saved under the key "section" for step_3.
            mActivity._SaveAndJump("section", section, "step_3");
        }
    }

    /**
     * Same helper as in SubscribeFragment_1: each slot is filled only when its text is non-empty,
     * and a null left listener means back press.
     */
    public void _initToolbar(String lText, View.OnClickListener listener, String title, String rText, View.OnClickListener rListener) {
        Toolbar mToolbar = _mView.findViewById(R.id.toolbar);

        iStatusBar.INSTANCE.darkMode(_mActivity);
        iStatusBar.INSTANCE.setPaddingSmart(_mActivity, mToolbar);

        if (!TextUtils.isEmpty(lText)) {
            TextView mLeftText = (TextView) _mView.findViewById(R.id.left_text);
            LinearLayout mLeftLayout = (LinearLayout) _mView.findViewById(R.id.left_layout);
            mLeftText.setText(lText);
            mLeftLayout.setVisibility(View.VISIBLE);
            mLeftLayout.setOnClickListener(listener == null ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _mActivity.onBackPressed();
                }
            } : listener);
        }
        if (!TextUtils.isEmpty(title)) {
            TextView mCenter = (TextView) _mView.findViewById(R.id.title_text);
            mCenter.setText(title);
        }
        if (!TextUtils.isEmpty(rText)) {
            TextView mRightText = (TextView) _mView.findViewById(R.id.right_text);
            LinearLayout mRightLayout = (LinearLayout) _mView.findViewById(R.id.right_layout);
            mRightText.setText(rText);
            mRightLayout.setVisibility(View.VISIBLE);
            mRightLayout.setOnClickListener(rListener);
        }
    }
}
