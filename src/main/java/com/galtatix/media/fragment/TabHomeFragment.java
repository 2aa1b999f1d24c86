/*
 * Builds the home tab: it loads home content through TabHomePresenter and shows it as a multi-type
 * list in TabHomeAdapter, sending banner, free-list and item taps to other activities. initView
 * attaches the fragment to the presenter and finds the views; initLoadData makes the request and
 * sets pull-to-refresh to make it again. Each _ShowHome call builds a new adapter, replaces the
 * scroll listener that drives the toolbar, and sets the click handlers again. Most navigation goes
 * through _JumpToColumnInfo, which packs init, type, itemId and columnId into an intent for
 * ColumnInfoActivity.
 */
package com.galtatix.media.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.melnovio.itooler.iStatusBar;
import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.classic.common.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.galtatix.media.BaseFragment;
import com.galtatix.media.R;
import com.galtatix.media.activity.ActivityHtmlActivity;
import com.galtatix.media.activity.ClassOpenActivity;
import com.galtatix.media.activity.ColumnInfoActivity;
import com.galtatix.media.activity.FreeMoreActivity;
import com.galtatix.media.version185.jscollege.YDWebViewActivity;
import com.galtatix.media.adapter.TabHomeAdapter;
import com.galtatix.media.contract.TabHomeContract;
import com.galtatix.media.presenter.TabHomePresenter;
import com.galtatix.media.utils.MultipleItem;
import com.galtatix.media.utils.ToolbarListener;
import com.galtatix.media.version185.jscollege.CollegeActivity;

import java.util.List;

/*
 * 首页
 */
public class TabHomeFragment extends BaseFragment implements TabHomeContract.View {

    private AlertDialog alertDialog;

    private Toolbar mToolBar;

    private SmartRefreshLayout mRefreshLayout;

    private RecyclerView mHomeRecycler;

    private TabHomeAdapter mHomeAdapter;

    /**
     * The result JSON from the latest _ShowHome, handed to the adapter along with the items.
     */
    private JSONObject mColumnListInfo;

    private TextView mToolTitle;

    private View mToolLine;

    private TabHomePresenter mPresenter;

    /**
     * Kept so the previous listener can be removed when _ShowHome runs again after a refresh.
     */
    private ToolbarListener mToolbarListener;

    @Override
    protected int initLayout() {
        return R.layout.fragment_tab_home;
    }

    @Override
    protected void initView() {
        mPresenter = new TabHomePresenter();
        mPresenter.attachView(this);

        mToolBar = _mView.findViewById(R.id.toolbar);

        iStatusBar.INSTANCE.darkMode(_mActivity);
        iStatusBar.INSTANCE.setPaddingSmart(_mActivity, mToolBar);

        mToolTitle = _mView.findViewById(R.id.tooltitle);
        mToolLine = _mView.findViewById(R.id.toolline);

        mStatusView = (MultipleStatusView) _mView.findViewById(R.id.statusView);
        mRefreshLayout  = _mView.findViewById(R.id.refreshLayout);
        mHomeRecycler = (RecyclerView) _mView.findViewById(R.id.home_recycler);

    }

    @Override
    protected void initLoadData() {
        // Puts the status view in its loading state; missLoading switches it back to content.
        showLoading();

        mPresenter._GetHomeInfo();

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter._GetHomeInfo();
            }
        });
    }


    @Override
    public void _ShowHome(List<MultipleItem> datas, JSONObject result) {
        mColumnListInfo = result;

        mRefreshLayout.finishRefresh();

        // A new adapter is made on every load, given the child fragment manager and this fragment.
        mHomeAdapter = new TabHomeAdapter(getChildFragmentManager(), datas, this, mColumnListInfo);
        mHomeRecycler.setLayoutManager(new LinearLayoutManager(_mActivity));
        mHomeRecycler.setAdapter(mHomeAdapter);

        // Removing the old listener stops several ToolbarListeners from acting on the toolbar
        // after repeated refreshes.
        if (mToolbarListener != null) {
            mHomeRecycler.removeOnScrollListener(mToolbarListener);
        }
        mToolbarListener = new ToolbarListener(mToolBar, mToolTitle, mToolLine);
        mHomeRecycler.addOnScrollListener(mToolbarListener);

        mHomeAdapter.setOnPalyerClickListener(new TabHomeAdapter.onPlayerBtnClickListener() {
            @Override
            public void onBannerClickToColumnInfo(JSONObject item) {
                // fastjson's getIntValue gives 0 for a missing key, so such banners fall to
                // default and do nothing. Types 3 and 4 both open YDWebViewActivity, taking the
                // url from "urlimage" and "url" respectively.
                int type = item.getIntValue("type");
                switch (type) {
                    case 1:
                        // Arguments map to init, type, itemId and columnId, so the banner's url is
                        // sent as the column id.
                        _JumpToColumnInfo("banner", "3", "9999", item.getString("url"));
                        break;
                    case 2:
                        startActivity(new Intent(_mContext, ClassOpenActivity.class));
                        break;
                    case 3:
                        Intent it1 = new Intent();
                        it1.setClass(_mContext,YDWebViewActivity.class);
                        it1.putExtra("url",item.getString("urlimage"));
                        it1.putExtra("title",item.getString("title"));
                        startActivity(it1);
                        break;
                    case 4:
                        Intent it2 = new Intent();
                        it2.setClass(_mContext,YDWebViewActivity.class);
                        it2.putExtra("url",item.getString("url"));
                        it2.putExtra("title",item.getString("title"));
                        startActivity(it2);
                        break;
                    case 5:
                        Intent it3 = new Intent();
                        it3.setClass(_mContext,ActivityHtmlActivity.class);
                        it3.putExtra("activity_id", item.getString("activity_id"));
                        it3.putExtra("activity_name", item.getString("activity_name"));
                        it3.putExtra("share_name",item.getString("share_name"));
                        it3.putExtra("share_content", item.getString("share_content"));
                        startActivity(it3);
                        break;

                    case 6:
                        Intent it4 = new Intent();
                        it4.setClass(_mContext,CollegeActivity.class);
                        startActivity(it4);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFreeListToColumnInfo(JSONObject item) {
                iLogger.INSTANCE.e(item.toString());
                // is_bought equal to 1 sends type "1"; any other value, including a missing one,
                // sends "3". category_id becomes the column id.
                String s = item.getIntValue("is_bought") == 1 ? "1" : "3";
                _JumpToColumnInfo("mianfei", s, item.getString("id"), item.getString("category_id"));
            }

            @Override
            public void onJumpFreeMore() {
                startActivity(new Intent(_mActivity, FreeMoreActivity.class));
            }
        });

        mHomeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps on positions 0 and 1 are ignored. Later items carry JSON text whose "type"
                // and "id" pick the column, with itemId fixed.
                if (position > 1) {
                    MultipleItem item = (MultipleItem) adapter.getItem(position);
                    JSONObject object = JSONObject.parseObject(item.getItemData());
                    _JumpToColumnInfo("shoufei", object.getString("type"), "9999", object.getString("id"));
                }
            }
        });
    }

    @Override
    public void _ShowColumn(List<MultipleItem> datas) {
        // The list passed in is not used; the method only shows a short toast with fixed text in
        // the centre of the screen.
        Toast toast = Toast.makeText(_mContext, "Toast提示消息", Toast.LENGTH_SHORT);
        //设置toast的显示位置为屏幕的中间
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    public void _JumpToColumnInfo(String init, String type, String itemId, String columnId) {
        Intent intent = new Intent(_mActivity, ColumnInfoActivity.class);
        intent.putExtra("columnId", columnId);
        intent.putExtra("type", type);
        intent.putExtra("itemId", itemId);
        intent.putExtra("init", init);
        startActivity(intent);
    }
    @Override
    public void showLoading() {
        mStatusView.showLoading();
    }

    @Override
    public void missLoading() {
        mStatusView.showContent();
    }

    @Override
    public void onResume() {
        // Only calls the superclass; no data is reloaded on resume.
        super.onResume();
    }
}
