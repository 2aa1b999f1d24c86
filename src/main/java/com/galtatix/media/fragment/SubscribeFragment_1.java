/*
 * Shows one step of a subscribe flow as a flexbox of single-choice tags and hands the chosen tag
 * to the hosting SubscribeActivity. newInstance stores the JSON, the step name and Qk both in
 * fields and in the arguments bundle, and initLoadData reads them back from the bundle.
 * initLoadData then finds the list entry whose "name" equals the step and builds the tags from
 * that entry's "value", or from a resource array when Qk equals one fixed text. The toolbar's left
 * action calls Jump_ToMain with an empty object, and its right action runs onSubscribeNextClick.
 * initLoadData writes into the label and recycler that initView looks up, so both views must
 * already be set.
 */
package com.galtatix.media.fragment;

import android.os.Bundle;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.galtatix.media.BaseSwipeFragment;
import com.galtatix.media.R;
import com.galtatix.media.GaltaTixBase;
import com.galtatix.media.activity.SubscribeActivity;
import com.galtatix.media.adapter.SubscribeFlexBoxAdapter;

import java.util.ArrayList;
import java.util.List;

public class SubscribeFragment_1 extends BaseSwipeFragment {
    private TextView mSubscribeLabel;
    private RecyclerView mSubscribeRecycler;

    /**
     * Raw JSON text for the whole step list; it is parsed again on every load rather than kept
     * parsed.
     */
    private String mSubData;

    /**
     * Name of the step to show. It also picks the save key in onSubscribeNextClick, even when a
     * matching Qk swaps in the step_2 entry.
     */
    private String mStep;

    /**
     * When this equals the fixed text tested in initLoadData, the tags come from a resource array
     * instead of the JSON.
     */
    private String mQk;

    /**
     * Chosen step entry. Its "title" feeds both the label and the toast shown when nothing is
     * selected.
     */
    private JSONObject mStepData;

    private SubscribeFlexBoxAdapter mFlexBoxAdapter;
    /**
     * Tag strings in adapter order, so the adapter's selected index reads the chosen value
     * straight from this list.
     */
    private List<String> mBoxData = new ArrayList<>();

    /**
     * The values are kept in the bundle and read into fields on load. subData is JSON with a "list" array of
     * steps, each with "name", "title" and "value". step picks the entry by name.
     */
    public static SubscribeFragment_1 newInstance(String subData, String step, String Qk) {
        // Setting the fields directly gives the instance its values at once. The bundle copy lets
        // initLoadData restore them when Android recreates the fragment with its arguments.
        Bundle bundle = new Bundle();
        bundle.putString("subData", subData);
        bundle.putString("step", step);
        bundle.putString("qk", Qk);
        SubscribeFragment_1 fragment = new SubscribeFragment_1();
        fragment.setArguments(bundle);
        fragment.mSubData = subData;
        fragment.mStep = step;
        fragment.mQk = Qk;
        return fragment;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_subscribe_1;
    }

    @Override
    protected void initView() {
        _initToolbar("跳过", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host must be a SubscribeActivity for this cast; skipping passes an empty
                // JSONObject on.
                SubscribeActivity mActivity = (SubscribeActivity) _mActivity;
                mActivity.Jump_ToMain(new JSONObject());
            }
        }, "订阅信息", "下一步", new View.OnClickListener() {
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
        // Bundle values overwrite the fields whenever arguments exist.
        Bundle args = getArguments();
        if (args != null) {
            mSubData = args.getString("subData");
            mStep = args.getString("step");
            mQk = args.getString("qk");
        }
        iLogger.INSTANCE.e("------>" + mSubData);
        JSONObject result = JSONObject.parseObject(mSubData);
        JSONArray array = result.getJSONArray("list");

        for (int i = 0; i < array.size(); i ++) {
            JSONObject item = array.getJSONObject(i);

            // The first entry whose name matches wins because of the break. For example, with
            // entries step_1, step_2 and step_3 and mStep "step_2", the second entry is chosen.
            if (item.getString("name").equals(mStep)) {
                // With the fixed Qk, a built entry named step_2 with a fixed title and a null
                // value replaces whichever entry matched.
                if(!TextUtils.isEmpty(mQk) && mQk.equals("医学院校")){
                    mStepData = new JSONObject();
                    mStepData.put("name", "step_2");
                    mStepData.put("title", "我的职称");
                    mStepData.put("value", null);
                }else {
                    mStepData = item;
                }
                break;
            }
        }

        iLogger.INSTANCE.e(mStepData.toString());


        mSubscribeLabel.setText(mStepData.getString("title"));

        // The same Qk test picks the tag source, matching the built entry whose value was left
        // null.
        if(!TextUtils.isEmpty(mQk) && mQk.equals("医学院校")){
            mBoxData = GaltaTixBase.iResToArray(R.array.subscribe_position_2);
        }else {
            // "value" is a JSON array string of tags, for example ["A","B"], which becomes a
            // two-item list.
            mBoxData = JSONObject.parseArray(mStepData.getString("value"), String.class);
        }


        SubscribeActivity mActivity = (SubscribeActivity) _mActivity;
        // The flexbox manager wraps tags onto as many rows as they need.
        FlexboxLayoutManager flexBoxManager = new FlexboxLayoutManager(mActivity);
        mSubscribeRecycler.setLayoutManager(flexBoxManager);
        mFlexBoxAdapter = new SubscribeFlexBoxAdapter(mBoxData);
        mSubscribeRecycler.setAdapter(mFlexBoxAdapter);

        mFlexBoxAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter keeps a single selection index; onSubscribeNextClick reads it back
                // through getSelection.
                mFlexBoxAdapter.setSelection(position);
            }
        });
    }

    public void onSubscribeNextClick(){
        // Guards against a toolbar click before initLoadData has built the adapter.
        if (mFlexBoxAdapter == null)
            return;
        int selected = mFlexBoxAdapter.getSelection();

        // -1 means no tag is selected, so a toast asks for the step title instead of saving.
        if (selected == -1) {
            iToaster.INSTANCE.showShort("请选择" + mStepData.getString("title"));
        }else {
            iLogger.INSTANCE.e(mBoxData.get(selected));
            SubscribeActivity mActivity = (SubscribeActivity) _mActivity;
            // step_1 saves under "hospital_level" and step_2 under "professional"; any other step
            // does nothing. For example, mStep "step_2" with index 1 of ["A","B"] calls
            // _SaveAndJump("professional", "B", "step_2").
            if (mStep.equals("step_1")) {
                mActivity._SaveAndJump("hospital_level", mBoxData.get(selected), "step_1");
            }else if (mStep.equals("step_2")) {
                mActivity._SaveAndJump("professional", mBoxData.get(selected), "step_2");
            }
        }
    }

    /**
     * Each of the three toolbar slots is filled only when its text is non-empty. A null left
     * listener falls back to a back press, while the right listener is used as given.
     */
    public void _initToolbar(String lText, View.OnClickListener listener, String title, String rText, View.OnClickListener rListener) {
        Toolbar mToolbar = _mView.findViewById(R.id.toolbar);

        // Switches the status bar to dark mode and pads the toolbar for it before the slots are
        // filled.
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
