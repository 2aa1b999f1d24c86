/*
 * Builds the home tab's mixed list from MultipleItem rows, where the view type picks one of three
 * layouts: type 1 shows an image banner, type 2 fills a frame with a RecommendListFragment, and
 * type 3 shows a free-zone list and a tab strip whose selection swaps that fragment. Row data
 * arrives as JSON array text from getItemData and is parsed again on every bind. Banner and
 * free-item clicks go to the onPlayerBtnClickListener, which has to be set before any such click.
 * mIndex is the state shared between the tab strip, the type 2 row and switchFragment.
 */
package com.galtatix.media.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.galtatix.media.R;
import com.galtatix.media.activity.LabelLinkRecyclerActivity;
import com.galtatix.media.fragment.FollowerListFragment;
import com.galtatix.media.fragment.HotListFragment;
import com.galtatix.media.fragment.RecommendListFragment;
import com.galtatix.media.fragment.TabHomeFragment;
import com.galtatix.media.presenter.TabHomePresenter;
import com.galtatix.media.utils.Format;
import com.galtatix.media.utils.MultipleItem;
import com.galtatix.media.widget.banner.Banner;
import com.galtatix.media.widget.banner.listener.OnBannerListener;
import com.galtatix.media.widget.banner.loader.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TabHomeAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {

    private FragmentManager mFManager;
    private CommonTabLayout mColumnTab;
    /**
     * Selected tab position, starting at the first tab; the tab strip restores it and type 2 rows
     * rebuild the fragment for it on each bind.
     */
    private int mIndex = 0;
    private RecommendListFragment mRecommendListFragment = null;
    private FollowerListFragment mFollowerListFragment = null;
    private HotListFragment mHotListFragment = null;
    private String mType;
    private String mItemId;
    /**
     * Column list JSON taken from the constructor and passed unchanged to every
     * RecommendListFragment this adapter creates.
     */
    private JSONObject mRecommendListInfo;

    private TabHomePresenter mPresenter;
    private TabHomeFragment view;

    public TabHomeAdapter(FragmentManager _Fmanager, List<MultipleItem> data, TabHomeFragment _v, JSONObject mColumnListInfo) {
        super(data);
        // The numbers registered here are the same ones convert switches on, so a MultipleItem
        // with any other type gets no layout.
        addItemType(1, R.layout.adapter_tabhome_banner);
        addItemType(2, R.layout.adapter_home_column_info);
        addItemType(3, R.layout.adapter_tabhome_freezone);

        mFManager = _Fmanager;
        mRecommendListInfo = mColumnListInfo;
        mPresenter = new TabHomePresenter();
        view = _v;
        mPresenter.attachView(_v);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MultipleItem item) {
        switch (helper.getItemViewType()) {
            case 1:
                Banner banner = (Banner) helper.getView(R.id.banner);
                // Item data has to be a JSON array of objects, each with an image key; the array
                // is final so the click listener below reads the same parsed objects.
                final JSONArray bannerJsonArray = JSONArray.parseArray(item.getItemData());
                List<String> bannerImages = new ArrayList<>();
                for (int i = 0; i < bannerJsonArray.size(); i++) {
                    bannerImages.add(bannerJsonArray.getJSONObject(i).getString("image"));
                }
                banner.setImages(bannerImages)
                        .setImageLoader(new GlideImageLoader())
                        .setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                // position indexes bannerJsonArray directly, which works because
                                // bannerImages was filled in the same order.
                                JSONObject object = bannerJsonArray.getJSONObject(position);
                                mOnPlayerClickListener.onBannerClickToColumnInfo(object);
                            }
                        })
                        .start();
                break;

            case 2:
                // Each bind of this row builds a new fragment for the current tab, so scrolling it
                // back into view replaces the list again.
                switchFragment(mIndex);
                break;

            case 3:
                RecyclerView mFreeRecycler = (RecyclerView) helper.getView(R.id.free_recycler);
                mFreeRecycler.setLayoutManager(new LinearLayoutManager(mContext));

                JSONArray freeJsonArray = JSONArray.parseArray(item.getItemData());
                // A new TabHomeFreeAdapter and layout manager are set on every bind, built from
                // the freshly parsed list.
                List<JSONObject> freeDatas = freeJsonArray.toJavaList(JSONObject.class);
                TabHomeFreeAdapter mFreeAdapter = new TabHomeFreeAdapter(freeDatas);
                mFreeRecycler.setAdapter(mFreeAdapter);
                helper.getView(R.id.free_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnPlayerClickListener.onJumpFreeMore();
                    }
                });
                mFreeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Parses the row data again instead of reusing the outer array, then takes
                        // the object at the clicked position.
                        JSONArray freeJsonArray = JSONArray.parseArray(item.getItemData());
                        JSONObject object = freeJsonArray.getJSONObject(position);
                        mOnPlayerClickListener.onFreeListToColumnInfo(object);
                    }
                });

                mColumnTab = (CommonTabLayout) helper.getView(R.id.recommend_tab);
                mColumnTab.setTabData(Format.RecommendTabButton());
                // Restoring mIndex keeps the highlighted tab in step with the fragment that
                // switchFragment last showed.
                mColumnTab.setCurrentTab(mIndex);
                mColumnTab.setOnTabSelectListener(new OnTabSelectListener() {
                    @Override
                    public void onTabSelect(int position) {
                        // Selecting a tab rebuilds the list fragment for that position;
                        // reselecting the current tab does nothing.
                        switchFragment(position);
                    }

                    @Override
                    public void onTabReselect(int position) {

                    }
                });

                helper.getView(R.id.free_more_1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens LabelLinkRecyclerActivity with no extras, without going through
                        // the click listener.
                        Intent intent = new Intent(mContext, LabelLinkRecyclerActivity.class);
                        mContext.startActivity(intent);
                    }
                });
                break;

        }
    }

    //------------------- 切换菜单 ---------------------------------------
    public void switchFragment(int position) {
        // Replaces earlier fragments in the frame in the same transaction that adds the new one,
        // so only the new list stays in the frame.
        FragmentTransaction transaction = mFManager.beginTransaction();
        hideFragments(transaction);
        // mIndex still holds the previous tab here, so the new fragment gets the new position as a
        // string and the old index; moving from tab 0 to tab 2 passes "2" and 0.
        mRecommendListFragment = RecommendListFragment.newInstance(mFManager, mRecommendListInfo, String.valueOf(position), mItemId, mIndex);
        transaction.replace(R.id.home_column_frame, mRecommendListFragment, "list");
        // Updated only after the fragment is built, which is why the call above sees the earlier
        // value.
        mIndex = position;
        // commitAllowingStateLoss lets the swap go through even after the host has saved its
        // state, at the price of the change possibly being lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * The null checks let the first switch, before any fragment exists, pass through without
     * adding hide operations.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mRecommendListFragment != null) {
            transaction.hide(mRecommendListFragment);
        }
        if (mFollowerListFragment != null) {
            transaction.hide(mFollowerListFragment);
        }
        if (mHotListFragment != null) {
            transaction.hide(mHotListFragment);
        }
    }

    //点击监听
    public interface onPlayerBtnClickListener {
        void onBannerClickToColumnInfo(JSONObject object);

        void onFreeListToColumnInfo(JSONObject object);

        void onJumpFreeMore();
    }

    /**
     * Null until setOnPalyerClickListener is called; the click handlers in convert call it with no
     * null check.
     */
    private onPlayerBtnClickListener mOnPlayerClickListener;

    public void setOnPalyerClickListener(onPlayerBtnClickListener listener) {
        mOnPlayerClickListener = listener;
    }

}
