/*
 * Builds a column page from two row types: a banner row with title, excerpt, cover and a two-tab
 * bar, and a container row that hosts either a list fragment or a detail fragment. Selecting a tab
 * calls switchFragment, which hides both fragments, shows or creates the chosen one in
 * column_frame, and records the index. The tab bar is captured only when the banner row binds, so
 * that row must bind before the container row or any tab switch. Fragments are created once and
 * afterwards only shown or hidden, so they keep their state across tab changes.
 */
package com.galtatix.media.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galtatix.media.R;
import com.galtatix.media.GaltaTixBase;
import com.galtatix.media.activity.ColumnInfoActivity;
import com.galtatix.media.fragment.ColumnDetailFragment;
import com.galtatix.media.fragment.ColumnListFragment;
import com.galtatix.media.utils.Format;
import com.galtatix.media.utils.MultipleItem;

import java.util.List;

public class ColumnInfoAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {

    /**
     * Created the first time tab 0 is chosen and kept after that; _UpdatePalyer depends on it
     * existing.
     */
    private ColumnListFragment mListFragment = null;
    private ColumnDetailFragment mDetailFragment = null;

    private FragmentManager mFManager;
    private CommonTabLayout mColumnTab;
    /**
     * The currently selected tab. It starts at the constructor's index and is passed to each
     * fragment when that fragment is created.
     */
    private int mIndex;
    private String mType;
    /**
     * Handed to both fragments when they are created.
     */
    private JSONObject mColumnListInfo;
    private JSONObject mColumnInfo;
    private String mItemId;

    public ColumnInfoAdapter(FragmentManager fManager,List<MultipleItem> data,int index,String type,JSONObject columnListInfo,JSONObject columnInfo,String itemId) {
        super(data);
        // 1: banner with tabs, 2: fragment container
        addItemType(1, R.layout.adapter_column_banner);
        addItemType(2, R.layout.adapter_column_info);
        this.mFManager = fManager;
        this.mIndex = index;
        this.mType = type;
        this.mColumnListInfo = columnListInfo;
        this.mColumnInfo = columnInfo;
        this.mItemId = itemId;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MultipleItem item) {
        switch (helper.getItemViewType()) {
            case 1:
                mColumnTab = (CommonTabLayout)helper.getView(R.id.column_tab);
                mColumnTab.setTabData(Format.ColumnTabButton());
                mColumnTab.setCurrentTab(mIndex);
                mColumnTab.setOnTabSelectListener(new OnTabSelectListener() {
                    @Override
                    public void onTabSelect(int index) {
                        switchFragment(index);
                    }

                    @Override
                    public void onTabReselect(int index) {

                    }
                });

                helper.addOnClickListener(R.id.column_download);
                helper.addOnClickListener(R.id.column_share);

                // The banner item's data is a JSON string whose "info" object holds the name, the
                // excerpt and the cover image URL.
                JSONObject info = JSONObject.parseObject(item.getItemData()).getJSONObject("info");
                helper.setText(R.id.column_title,info.getString("name"));
                helper.setText(R.id.column_subtitle,info.getString("excerpt"));
                ImageView column_banner = helper.getView(R.id.column_banner);
                ImageLoader.getInstance().displayImage(info.getString("cover"), column_banner, GaltaTixBase.iImageOptions);
                break;
            case 2:
                // The container row shows whichever tab was selected last, beginning with the
                // index given at construction.
                switchFragment(mIndex);
                break;
        }
    }

    public void switchFragment(int index) {
        FragmentTransaction transaction = mFManager.beginTransaction();
        // Both fragments are hidden first, so only the chosen one is visible after commit. An
        // index other than 0 or 1 leaves both hidden.
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (mListFragment != null) {
                    transaction.show(mListFragment);
                } else {
                    mListFragment = new ColumnListFragment();
                    mListFragment = ColumnListFragment.newInstance(mColumnListInfo,mType,mItemId,mIndex);
                    transaction.add(R.id.column_frame, mListFragment,"list");
                }
                break;
            case 1:
                if (mDetailFragment != null) {
                    transaction.show(mDetailFragment);
                } else {
                    mDetailFragment = new ColumnDetailFragment();
                    mDetailFragment = ColumnDetailFragment.newInstance(mColumnListInfo,mItemId,mIndex);
                    transaction.add(R.id.column_frame, mDetailFragment,"detail");
                }
                break;
        }

        // Recorded so that a rebound container row restores the same tab. Setting the tab bar
        // keeps it in step when the switch comes from code rather than a tap.
        mIndex = index;
        mColumnTab.setCurrentTab(index);
        // This commit still goes ahead after the activity has saved its state, although the change
        // may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (mListFragment != null) transaction.hide(mListFragment);
        if (mDetailFragment != null) transaction.hide(mDetailFragment);
    }

    /**
     * Forwards to the list fragment. It works only after tab 0 has been shown at least once,
     * because the list fragment is null until then.
     */
    public void _UpdatePalyer(ColumnInfoActivity activity,int index) {
        mListFragment._RunUpdateAdapter(activity,index);
    }
}
