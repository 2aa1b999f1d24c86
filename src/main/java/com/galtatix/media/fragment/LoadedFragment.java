/*
 * Shows the finished downloads in a list and lets the user reverse its order, open an edit screen,
 * play an item, open its column, share it or toggle its favorite state. Data is reloaded in
 * initLoadData when the fragment's enter animation is created while isGetData is false, which
 * rebuilds the adapter and its click listeners. Each tapped row is matched to its stored business
 * record by the hash code of the download URI, and the JSON in that record drives playing, sharing
 * and the favorite request. A favorite change goes through Do_Favorite to the server, and only on
 * success does Refresh_List flip the cached flag.
 */
package com.galtatix.media.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iLogger;
import cn.melnovio.itooler.tooler.iToaster;
import cn.woblog.android.downloader.domain.DownloadInfo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galtatix.media.BaseFragment;
import com.galtatix.media.R;
import com.galtatix.media.GaltaTixBase;
import com.galtatix.media.activity.ContentActivity_2;
import com.galtatix.media.activity.LoadDetActivity;
import com.galtatix.media.activity.LoadlistActivity;
import com.galtatix.media.adapter.LoadedAdapter;
import com.galtatix.media.download.domain.ClomunInfoLocal;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;
import com.galtatix.media.tooler.ActionUtil;
import com.galtatix.media.utils.Format;
import com.galtatix.media.widget.dialog.BaseDialogClickListener;
import com.galtatix.media.widget.dialog.MoreDialog;
import com.galtatix.media.widget.dialog.ShareDialog;

import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class LoadedFragment extends BaseFragment {

    private RecyclerView mLoadingRecycler; // 列表视图
    private List<DownloadInfo> mLoaditems; // 下载列表数据
    private LoadedAdapter mLoadedAdapter; // 下载列表构造器

    private LinearLayout mLoadedSort; // 排序按钮
    private TextView mLoadedCount; // 下载总数
    private TextView mLoadedDelete; // 编辑按钮

    /**
     * True after an enter animation has loaded data; any other call, including a second enter
     * while it is already true, resets it to false without loading.
     */
    private boolean isGetData = false; // 是否加载

    // Parsed item info per download, kept so that favorite toggles stay visible on later taps.
    private HashMap<Integer, JSONObject> mItemInfos = new HashMap<>();

    // 公共点击事件
    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Reverses mLoaditems in place and then asks the adapter to redraw, so pressing
                // twice restores the original order; it needs initLoadData to have run first,
                // since mLoaditems and mLoadedAdapter are only set there.
                case R.id.loaded_sort:
                    // 列表数据反转
                    Collections.reverse(mLoaditems);
                    mLoadedAdapter.notifyDataSetChanged();
                    break;
                case R.id.loaded_delete:
                    Intent intent = new Intent(_mActivity, LoadDetActivity.class);
                    // The edit screen is started for a result with request code 666, which any
                    // result handling for it must match.
                    startActivityForResult(intent, 666);
                    break;
            }
        }
    };

    @Override
    protected int initLayout() {
        return R.layout.fragment_loaded;
    }

    /**
     * 初始化界面视图
     */
    @Override
    protected void initView() {
        mLoadedSort = _mView.findViewById(R.id.loaded_sort);
        mLoadedSort.setOnClickListener(mOnClick);
        mLoadedCount = _mView.findViewById(R.id.loaded_count);
        mLoadedDelete = _mView.findViewById(R.id.loaded_delete);
        mLoadedDelete.setOnClickListener(mOnClick);
        mLoadingRecycler = _mView.findViewById(R.id.loaded_recycler);
    }

    /**
     * 重新加载界面数据
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Only an enter animation while the flag is false loads data; exit animations, and an
        // enter while the flag is true, clear the flag instead.
        if (enter && !isGetData) {
            isGetData = true; // 切换状态
            initLoadData();
        } else {
            isGetData = false; // 隐藏状态
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * 初始化加载数据
     */
    @Override
    public void initLoadData() {
        // 此处刷新 适配器数据
        iLogger.INSTANCE.e("----->刷新数据");
        // Queries the download manager afresh for all completed downloads; the count label, the
        // new adapter and the sort button all work on this list.
        mLoaditems = GaltaTixBase.initLoadManager(_mContext).findAllDownloaded();
        mLoadedCount.setText("共" + mLoaditems.size() + "条");
        // A new adapter and new listeners are created on every reload, while mItemInfos is a field
        // and keeps its entries across reloads.
        mLoadedAdapter = new LoadedAdapter(mLoaditems);
        mLoadingRecycler.setLayoutManager(new LinearLayoutManager(_mActivity));
        mLoadingRecycler.setAdapter(mLoadedAdapter);

        mLoadedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    DownloadInfo loadInfo = (DownloadInfo) adapter.getItem(position);
                    // Business details are looked up by the hash code of the download URI, the
                    // same key that mItemInfos uses.
                    ClomunInfoLocal businessInfo = GaltaTixBase.mDbController.findMyDownloadInfoById(loadInfo.getUri().hashCode());
                    iLogger.INSTANCE.e(businessInfo.getItemInfo());
                    String itemInfo = businessInfo.getItemInfo();
                    // Rows without stored item JSON do nothing on tap; otherwise the host
                    // activity, which must be a LoadlistActivity for the cast to succeed, plays
                    // the item, parsed afresh here rather than read from mItemInfos.
                    if (!TextUtils.isEmpty(itemInfo)) {
                        LoadlistActivity activity = (LoadlistActivity) _mActivity;
                        activity.doPlayerItem(JSONObject.parseObject(itemInfo));
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
        mLoadedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                try {
                    DownloadInfo item = (DownloadInfo) adapter.getItem(position);
                    ClomunInfoLocal businessInfo = GaltaTixBase.mDbController.findMyDownloadInfoById(item.getUri().hashCode());
                    // Item info is parsed on the first tap and kept. Changes made to this object
                    // are visible on the next tap.
                    final JSONObject itemInfo = mItemInfos.containsKey(item.getUri().hashCode())
                            ? mItemInfos.get(item.getUri().hashCode())
                            : JSONObject.parseObject(businessInfo.getItemInfo());
                    mItemInfos.put(item.getUri().hashCode(), itemInfo);
                    iLogger.INSTANCE.e(itemInfo.toString());
                    switch (view.getId()) {
                        case R.id.loaded_more:
                            // The more menu entries are built by Format from the current
                            // is_favorite value, which getIntValue reads as 0 when the key is
                            // missing.
                            final JSONArray mArray = Format._FormatMoreDataLoaded(itemInfo.getIntValue("is_favorite"));
                            MoreDialog._GetInstance(_mContext).initView(mArray)
                                    .initItemClickListener(new BaseDialogClickListener() {
                                        @Override
                                        public void onItemClick(JSONObject item) {
                                            String name = item.getString("name");
                                            // The share entry opens the share dialog; every other
                                            // entry is handled as the favorite toggle and needs a
                                            // logged-in user, otherwise only a toast is shown.
                                            switch (name) {
                                                case "分享":
                                                    _Share(itemInfo);
                                                    break;
                                                default:
                                                    if (!GaltaTixBase.isLogin()) {
                                                        iToaster.INSTANCE.showShort("登录后才能收藏");
                                                        break;
                                                    }
                                                    _Favorite(itemInfo, position);
                                                    break;
                                            }
                                        }
                                    })
                                    .show();
                            break;
                        case R.id.loaded_content:
                            // The item's id is passed as the columnId extra; getIntValue gives 0
                            // if the key is absent.
                            int columnId = itemInfo.getIntValue("id");
                            Intent intent = new Intent(_mContext, ContentActivity_2.class);
                            intent.putExtra("columnId", columnId);
                            startActivity(intent);
                            break;
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 分享功能
     *
     * @param item
     */
    public void _Share(JSONObject item) {
        iLogger.INSTANCE.e(item.toString());
        // Both values are read once here and captured by the dialog listener, so later changes to
        // item do not alter what an open share dialog sends.
        final String mShareUri = item.getString("share_url");
        final String mShareTitle = item.getString("title");
        ShareDialog._GetInstance(_mContext)
                .initView()
                .initData()
                .initItemClickListener(new BaseDialogClickListener() {
                    @Override
                    public void onItemClick(JSONObject item) {
                        String media = item.getString("media");
                        // COPY copies the share URL; any other media name is converted to a
                        // SHARE_MEDIA constant and shared with the title, a fixed description and
                        // the URL.
                        if (media.equals("COPY")) {
                            ActionUtil._DoShareCopy(_mContext, mShareUri);
                        } else {
                            ActionUtil._DoShareXx(_mContext, SHARE_MEDIA.convertToEmun(media),
                                    mShareTitle, "一个由权威专家领衔的专业学术团队倾力打造的、专属于医学专业人士的学习、交流、协作平台。",
                                    mShareUri);
                        }
                    }
                })
                .show();
    }


    /**
     * 收藏
     */
    public void _Favorite(JSONObject item, int position) {
        // Delegates unchanged to Do_Favorite.
        Do_Favorite(item, position);
    }

    public void Do_Favorite(final JSONObject item, final int position) {
        // Example: is_favorite 0 sends action_type add, and any other value, such as 1, sends del;
        // the id is sent as a string.
        int isFavorite = item.getIntValue("is_favorite");
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", item.getString("id"));
        params.put("action_type", isFavorite == 0 ? "add" : "del");
        // On success the local flag is flipped through Refresh_List; on error only the message is
        // logged, so the flag and the list keep their old state.
        GaltaTixModel.GaltaTix_Post("columnbought/doFavorite", params)
                .subscribe(new ConsumerSuccess<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        Refresh_List(item, position);
                    }
                }, new ConsumerError<Throwable>() {
                    @Override
                    public void onError(Throwable throwable) {
                        iLogger.INSTANCE.e(throwable.getMessage());
                    }
                });
    }

    /**
     * 切换收藏状态并刷新列表
     */
    public void Refresh_List(JSONObject item, int position) {
        // The flag is read before flipping so that the toast matches the action just done: 0 shows
        // the add message and becomes 1, while any other value shows the remove message and
        // becomes 0.
        int is_favorite = item.getIntValue("is_favorite");
        iToaster.INSTANCE.showShort(is_favorite == 0 ? "收藏成功" : "取消收藏成功");
        item.put("is_favorite", is_favorite == 0 ? 1 : 0);
        iLogger.INSTANCE.e(item.toString());
        mLoadedAdapter.notifyDataSetChanged();
    }


}
