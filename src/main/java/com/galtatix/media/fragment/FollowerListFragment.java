/*
 * Shows the episodes of one column as a list and routes taps to one of three places: playback in
 * the hosting ColumnInfoActivity, a detail screen, or a more-actions dialog for download, share
 * and favorite. Its data is the JSON object passed to newInstance. The "list" array of that object
 * becomes mArray, and its "info" object decides whether the finished label shows. mArray is the
 * shared state here: play-all, playable item taps and the auto-play step at load all end in
 * _RunUpdateAdapter. That method marks one item as running, redraws the list and hands the list to
 * the activity. initLoadData writes into the views that initView looks up, so the views must be
 * bound first.
 */
package com.galtatix.media.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iFileer;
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
import com.galtatix.media.activity.ColumnInfoActivity;
import com.galtatix.media.activity.ContentActivity_2;
import com.galtatix.media.activity.LoadlistActivity;
import com.galtatix.media.adapter.ColumnAdapter;
import com.galtatix.media.download.domain.ClomunInfoLocal;
import com.galtatix.media.tooler.ActionUtil;
import com.galtatix.media.utils.Format;
import com.galtatix.media.widget.dialog.BaseDialogClickListener;
import com.galtatix.media.widget.dialog.MoreDialog;
import com.galtatix.media.widget.dialog.ShareDialog;
import com.galtatix.media.widget.layout.RecyclerViewDivider;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The host must be a ColumnInfoActivity, because each tap handler casts _mActivity to that class.
 */
public class FollowerListFragment extends BaseFragment {

    private TextView mColumnUpdate;
    private TextView mColumnIsEnd;
    private RecyclerView mColumnRecycler;
    private LinearLayout column_player_all;
    private LinearLayout mColumnSort;
    private ColumnAdapter mColumnAdapter;
    /**
     * Starts as an empty list. It keeps that list when the incoming "list" is empty; otherwise
     * initLoadData replaces it with the parsed items, whose "running" key marks the item being
     * played.
     */
    private List<JSONObject> mArray = new ArrayList<JSONObject>();
    private JSONObject mColumnInfo;
    private JSONObject mRecommendListInfo;
    /**
     * Id of an item to start playing on load; the value "9999" turns that step off.
     */
    private String mItemId;
    /**
     * When this equals "1", every item counts as playable whatever its is_free_zone value.
     */
    private String mType;
    /**
     * Auto-play on load happens only when this is 0.
     */
    private int mIndex;


    /**
     * The arguments bundle stays empty, so the four values exist only in fields. initLoadData
     * reads those fields directly, so they must be non-null by the time it runs.
     */
    public static FollowerListFragment newInstance(JSONObject recommendListInfo, String type, String itemId, int index){
        Bundle bundle = new Bundle();
        FollowerListFragment fragment = new FollowerListFragment();
        fragment.setArguments(bundle);

        fragment.mRecommendListInfo = recommendListInfo;
        fragment.mItemId = itemId;
        fragment.mType = type;
        fragment.mIndex = index;
        return fragment;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_column_list;
    }

    @Override
    protected void initView() {
        mColumnUpdate = (TextView) _mView.findViewById(R.id.column_update);
        mColumnIsEnd = (TextView) _mView.findViewById(R.id.column_isend);
        mColumnRecycler = (RecyclerView) _mView.findViewById(R.id.column_recycler);
        column_player_all = (LinearLayout) _mView.findViewById(R.id.column_player_all);
        column_player_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play-all starts at the first item that is free, or at item 0 when mType is "1".
                // If the list has items but none qualifies, the activity switches to its detail
                // view; an empty list still goes to item 0. The running flag set in the loop is
                // overwritten by _RunUpdateAdapter.
                ColumnInfoActivity activity = (ColumnInfoActivity) _mActivity;
                // -1 means no item has qualified yet. It is still -1 after the loop only when the
                // list has items, none of them is free and mType is not "1".
                int pos = mArray.isEmpty() ? 0 : -1;
                for (int i = 0; i <mArray.size() ; i++) {
                    if (mArray.get(i).getIntValue("is_free_zone")==1 ||mType.equals("1")) {
                        mArray.get(i).put("running",true);
                        pos=i;
                        break;
                    }
                }

                if (pos < 0) {
                    activity._SwitchToDetail();
                    return;
                }
                _RunUpdateAdapter(activity,pos);
            }
        });
        mColumnSort = (LinearLayout) _mView.findViewById(R.id.column_sort);
        mColumnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverses mArray in place, so any position used afterwards refers to the reversed
                // order, and the running flags stay on the same items. Example: [A, B, C] becomes
                // [C, B, A], and play-all then checks C first.
                Collections.reverse(mArray);
                mColumnAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected void initLoadData() {
        // Both "list" and "info" must be present in the object given to newInstance. Example: a
        // three-item list sets the update text to 已更新3期. An empty list leaves that text as the
        // layout has it.
        JSONArray _mArray = mRecommendListInfo.getJSONArray("list");
        if (!_mArray.isEmpty()) {
            mArray = _mArray.toJavaList(JSONObject.class);
            mColumnUpdate.setText("已更新" + mArray.size() + "期");
        }

        mColumnInfo = mRecommendListInfo.getJSONObject("info");

        // getIntValue yields 0 when is_end is absent, so the finished label shows only for the
        // value 1.
        int is_end = mColumnInfo.getIntValue("is_end") ;
        if (is_end==1) {
            mColumnIsEnd.setVisibility(View.VISIBLE);
        }else {
            mColumnIsEnd.setVisibility(View.GONE);
        }

        // Created after mArray is assigned, so it receives the parsed list and not the initial
        // empty one.
        mColumnAdapter = new ColumnAdapter(mArray, mType,9999);
        mColumnRecycler.setLayoutManager(new LinearLayoutManager(_mActivity));
        mColumnRecycler.setAdapter(mColumnAdapter);
        mColumnRecycler.addItemDecoration(
                new RecyclerViewDivider(_mActivity, LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.Yd_gray)
                ));

        //设置item监听
        mColumnAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //播放当前列表内容
                ColumnInfoActivity activity = (ColumnInfoActivity) _mActivity;
                JSONObject freeItem = (JSONObject) adapter.getItem(position);
                iLogger.INSTANCE.e("----->"+freeItem.toString());
                int mItemisPlay = freeItem.getIntValue("is_free_zone");
                // The same rule as play-all: a free item, or any item when mType is "1", is
                // played, and every other item sends the activity to its detail view.
                if (mItemisPlay==1 ||mType.equals("1")) {
                    _RunUpdateAdapter(activity,position);
                }else {
                    activity._SwitchToDetail();
                }
            }
        });

        //设置item child监听
        mColumnAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final JSONObject freeItem = (JSONObject) adapter.getItem(position);
                iLogger.INSTANCE.e(freeItem.toString());
                // Branches on the tapped child's id. column_content opens ContentActivity_2 with
                // the item's integer id as columnId, column_more opens the more-actions dialog,
                // and any other id does nothing.
                switch (view.getId()) {
                    case R.id.column_content:
                        //点击查看详情
                        int columnId = freeItem.getIntValue("id");
                        Intent intent = new Intent(_mContext, ContentActivity_2.class);
                        intent.putExtra("columnId", columnId);
                        startActivity(intent);
                        break;
                    case R.id.column_more: //点击更多
                        // This local mArray holds the dialog's menu entries built from
                        // is_favorite, and within this case it hides the field of the same name.
                        JSONArray mArray = Format._FormatMoreData(freeItem.getIntValue("is_favorite"));
                        MoreDialog._GetInstance(_mContext).initView(mArray).initItemClickListener(new BaseDialogClickListener() {
                            @Override
                            public void onItemClick(JSONObject item) {
                                String select = item.getString("name");

                                // Entries are matched by their name text. Download needs login and
                                // share does not. Every other entry is treated as favorite, which
                                // needs login and passes the item and its position to the
                                // activity.
                                switch (select) {
                                    case "下载":
                                        if (!GaltaTixBase.isLogin()) {
                                            iToaster.INSTANCE.showShort("登录后才能下载");
                                        } else {
                                            _Download(freeItem);
                                        }
                                        break;
                                    case "分享":
                                        _Share(freeItem);
                                        break;
                                    default:
                                        if (!GaltaTixBase.isLogin()) {
                                            iToaster.INSTANCE.showShort("登录后才能收藏");
                                        } else {
                                            ColumnInfoActivity activity = (ColumnInfoActivity) _mActivity;
                                            activity._Favorite(freeItem, position);
                                        }
                                        break;
                                }
                            }
                        }).show();
                        break;
                    default:
                        break;
                }

            }
        });

        // Auto-plays the first item whose id string equals mItemId, then returns to end loading.
        // If no item matches, nothing plays.
        if (!mItemId.equals("9999") && mIndex==0 ) {
            iLogger.INSTANCE.e("----->"+mItemId);
            ColumnInfoActivity activity = (ColumnInfoActivity) _mActivity;
            for (int i = 0; i <mArray.size() ; i++) {
                if (mArray.get(i).getString("id").equals(mItemId)) {
                    _RunUpdateAdapter(activity,i);
                    return;
                }
            }

        }
    }

    /**
     * Sets running to true on the item at position and to false on all others, redraws, then
     * passes the whole list and the position to the activity. Example: with three items and
     * position 1 the flags become false, true, false. A position outside the list leaves every
     * flag false but is still passed on.
     */
    public void _RunUpdateAdapter(ColumnInfoActivity activity,int position) {
        for (int i = 0; i <mArray.size() ; i++) {
            if (i==position) {
                mArray.get(i).put("running",true);
            }else {
                mArray.get(i).put("running",false);
            }
        }
        mColumnAdapter.notifyDataSetChanged();
        activity.doPlayerItem(mArray,position);
    }

    /**
     * Canonicalizes both paths and requires the target to start with the base plus a separator. So
     * "/x/audio2/a" does not count as inside "/x/audio", and a title with "../" that resolves
     * outside the folder is refused. Any IOException counts as outside.
     */
    private static boolean _IsInsideFolder(String base, String path) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String targetPath = new File(path).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The target path is the folder returned for "audio" plus the item's title. If that path
     * leaves the folder, the method returns with no message.
     */
    private void _Download(JSONObject freeItem) {
        String folder = iFileer.INSTANCE.isFilePath("audio");
        String path = folder + freeItem.getString("title") ;
        if (!_IsInsideFolder(folder, path)) {
            return;
        }
        DownloadInfo downloadInfo = new DownloadInfo.Builder().setUrl(freeItem.getString("video_url")).setPath(path).build();
        try {
            // The record id is the hash of video_url, so the same URL always gives the same id.
            // The record is written before the download starts.
            ClomunInfoLocal localInfo = new ClomunInfoLocal(freeItem.getString("video_url").hashCode(),freeItem.getString("title"),freeItem.getString("play_cover"),freeItem.getString("video_url"),freeItem.toString());
            GaltaTixBase.mDbController.createOrUpdateMyDownloadInfo(localInfo);
            GaltaTixBase.initLoadManager(_mContext).download(downloadInfo);
        } catch (SQLException e) {
            e.printStackTrace();
            iToaster.INSTANCE.showShort("下载失败");
            return;
        }
        List<JSONObject> loaditems = new ArrayList<>();
        loaditems.add(freeItem);
        Intent intent = new Intent(_mContext, LoadlistActivity.class);
        // ArrayList.toString puts each item's JSON text inside brackets, so the extra holds a
        // one-element JSON array.
        intent.putExtra("loaditems", loaditems.toString());
        startActivity(intent);
    }


    /**
     * Reads share_url and title from the item, then opens the share dialog. The entry whose media
     * is "COPY" copies the URL. Any other media name is converted to a SHARE_MEDIA value and
     * shared with the title, a fixed description and the URL.
     */
    public void _Share(JSONObject freeItem) {
        iLogger.INSTANCE.e(freeItem.toString());
        final String mShareUri = freeItem.getString("share_url");
        final String mShareTitle = freeItem.getString("title");
        ShareDialog._GetInstance(_mContext).initView().initData().initItemClickListener(new BaseDialogClickListener() {
            @Override
            public void onItemClick(JSONObject item) {
                String media = item.getString("media");
                if (media.equals("COPY")) {
                    ActionUtil._DoShareCopy(_mContext, mShareUri);
                } else {
                    ActionUtil._DoShareXx(_mContext, SHARE_MEDIA.convertToEmun(media), mShareTitle, "一个由权威专家领衔的专业学术团队倾力打造的、专属于医学专业人士的学习、交流、协作平台。", mShareUri);
                }
            }
        }).show();
    }
}
