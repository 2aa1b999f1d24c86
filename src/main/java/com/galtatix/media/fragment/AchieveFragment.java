/*
 * Shows achievement data for one URI in a three-column grid. initView creates the presenter,
 * attaches this fragment as its view and reads the URI back from the arguments, and initLoadData
 * then asks the presenter for data. The presenter answers through showAchieve, which passes the
 * integral total to the hosting AchieveActivity and builds the grid. Tapping a non-header cell
 * opens TaskActivity with that cell's item.
 */
package com.galtatix.media.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtatix.media.BaseFragment;
import com.galtatix.media.R;
import com.galtatix.media.activity.AchieveActivity;
import com.galtatix.media.activity.TaskActivity;
import com.galtatix.media.adapter.AchieveAdapter;
import com.galtatix.media.contract.AchieveContract;
import com.galtatix.media.presenter.AchievePresenter;
import com.galtatix.media.utils.AchieveSection;
import com.galtatix.media.utils.Format;

public class AchieveFragment extends BaseFragment implements AchieveContract.View {

    private AchievePresenter mPresenter;
    private AchieveAdapter mAchieveAdapter;
    /**
     * The URI is set directly by newInstance and also stored in the arguments, so a fragment
     * rebuilt through the no-argument constructor can still recover it in initView.
     */
    private String mUri;

    private RecyclerView mRecyclerView;

    public static AchieveFragment newInstance(String uri) {
        Bundle bundle = new Bundle();
        bundle.putString("uri", uri);
        AchieveFragment fragment = new AchieveFragment();
        fragment.setArguments(bundle);
        fragment.mUri = uri;
        return fragment;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_achieve;
    }

    @Override
    protected void initView() {

        mPresenter = new AchievePresenter();
        mPresenter.attachView(this);

        mRecyclerView = (RecyclerView) _mView.findViewById(R.id.rv_list);

        if (getArguments() != null) {
            // The current field value is the default, so a bundle without the key leaves mUri
            // unchanged.
            mUri = getArguments().getString("uri", mUri);
        }
    }

    @Override
    protected void initLoadData() {
        // Depends on mPresenter, which initView creates.
        mPresenter.Get_Achieve(mUri);
    }

    @Override
    public void showAchieve(JSONObject result) {
        // The cast assumes the host is AchieveActivity; any other host throws ClassCastException
        // here.
        AchieveActivity activity = (AchieveActivity) _mActivity;
        int integral = result.getIntValue("integral");
        activity._SetIntegral(integral);

        // The layout manager, adapter and click listener are rebuilt on every showAchieve call,
        // replacing any earlier grid.
        mRecyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 3));
        mAchieveAdapter = new AchieveAdapter(Format.formatAchieveData(result));
        mRecyclerView.setAdapter(mAchieveAdapter);

        mAchieveAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AchieveSection mSection = (AchieveSection) adapter.getItem(position);
                // Header rows only title a section, so only content rows open a task, passing the
                // row's item as a string extra.
                if (!mSection.isHeader) {
                    Intent intent = new Intent(_mActivity, TaskActivity.class);
                    intent.putExtra("task", mSection.t.toString());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }
}
