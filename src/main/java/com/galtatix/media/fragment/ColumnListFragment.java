/*
 * Lists a column's episodes in a vertical list and drives playback through the hosting
 * ColumnInfoActivity. The field mArray is the same list the adapter shows. Playing, "play all",
 * sorting and auto-play all change the "running" flags or the order of that list in place, then
 * refresh the adapter. An entry is playable if its is_free_zone is 1 or if the fragment's type is
 * "1". Tapping an entry that is not playable switches the activity to its detail view. Each row's
 * more-menu offers download, share or favorite. Download checks that the target path stays inside
 * the audio folder, records the item in the database, starts the download and opens
 * LoadlistActivity.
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

import com.alibaba.fastjson.JSON;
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

public class ColumnListFragment extends BaseFragment {

    private TextView mColumnUpdate, mColumnIsEnd;
    private RecyclerView mColumnRecycler;
    private ColumnAdapter mColumnAdapter;
    /**
     * column_player_all starts playback from the first playable entry. mColumnSort reverses the
     * list order.
     */
    private LinearLayout column_player_all, mColumnSort;

    /**
     * mColumnListInfo holds the "list" array and the "info" object; mColumnInfo is the "info"
     * part.
     */
    private JSONObject mColumnListInfo, mColumnInfo;

    private String mItemId, mType;
    private int mIndex;

    /**
     * Starts empty so the click handlers work on an empty list before data loads. initLoadData
     * replaces it before building the adapter, so the adapter and this field share one list.
     */
    private List<JSONObject> mArray = new ArrayList<>();

    public static ColumnListFragment newInstance(JSONObject listInfo, String type, String itemId, int index) {
        Bundle bundle = new Bundle();
        ColumnListFragment fragment = new ColumnListFragment();
        bundle.putString("list_info", JSON.toJSONString(listInfo));
        bundle.putString("type", type);
        bundle.putString("item_id", itemId);
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        fragment.mColumnListInfo = listInfo;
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

                ColumnInfoActivity activity = (ColumnInfoActivity) _mActivity;
                // If no entry is playable, position stays 0 and _RunUpdateAdapter still starts
                // entry 0. On an empty list, no entry is marked and doPlayerItem gets position 0.
                int position = 0;
                for (int i = 0; i < mArray.size(); i++) {
                    // A type of "1" makes every entry playable, so the first entry is chosen.
                    if (mArray.get(i).getIntValue("is_free_zone") == 1 || mType.equals("1")) {
                        mArray.get(i).put("running", true);
                        position = i;
                        break;
                    }
                }
                _RunUpdateAdapter(activity, position);
            }
        });

        mColumnSort = (LinearLayout) _mView.findViewById(R.id.column_sort);
        mColumnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reversal happens in place on the list the adapter holds, so notifying the
                // adapter is enough. Later click positions refer to the reversed order, and the
                // running flags move with their entries.
                Collections.reverse(mArray);
                mColumnAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initLoadData() {
        Bundle args = getArguments();
        // The same recovery from arguments as in the detail fragment, for a fragment rebuilt
        // without newInstance.
        if (mColumnListInfo == null && args != null) {
            mColumnListInfo = JSONObject.parseObject(args.getString("list_info"));
            mType = args.getString("type");
            mItemId = args.getString("item_id");
            mIndex = args.getInt("index");
        }

        // getJSONArray returns null when "list" is missing, which would fail on isEmpty.
        JSONArray array = mColumnListInfo.getJSONArray("list");
        if (!array.isEmpty()) {

            mArray = array.toJavaList(JSONObject.class);
            // The update count is shown only for a non-empty list; for 12 entries the text reads
            // 已更新12期.
            mColumnUpdate.setText("已更新" + mArray.size() + "期");
        }

        mColumnInfo = mColumnListInfo.getJSONObject("info");
        // An is_end value of 1 shows the end marker; any other value, including a missing key read
        // as 0, hides it.
        if (mColumnInfo.getIntValue("is_end") == 1) {
            mColumnIsEnd.setVisibility(View.VISIBLE);
        } else {
            mColumnIsEnd.setVisibility(View.GONE);
        }

        mColumnAdapter = new ColumnAdapter(mArray, mType, 9999);
        mColumnRecycler.setLayoutManager(new LinearLayoutManager(_mActivity));
        mColumnRecycler.setAdapter(mColumnAdapter);
        mColumnRecycler.addItemDecoration(new RecyclerViewDivider(_mActivity, LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.Yd_gray)));

        mColumnAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                ColumnInfoActivity activity = (ColumnInfoActivity) _mActivity;
                JSONObject mItem = (JSONObject) adapter.getItem(position);
                iLogger.INSTANCE.e("----->" + mItem.toString());
                // A playable entry is played in place; any other entry sends the user to the
                // activity's detail view instead.
                if (mItem.getIntValue("is_free_zone") == 1 || mType.equals("1")) {
                    _RunUpdateAdapter(activity, position);
                } else {
                    activity._SwitchToDetail();
                }
            }
        });

        mColumnAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {

                final JSONObject freeItem = (JSONObject) adapter.getItem(position);
                iLogger.INSTANCE.e(freeItem.toString());

                // One listener serves every child view of a row, so the row's children are told
                // apart by view id.
                switch (view.getId()) {

                    case R.id.column_content:

                        final int columnId = freeItem.getIntValue("id");
                        Intent intent = new Intent(_mContext, ContentActivity_2.class);
                        intent.putExtra("columnId", columnId);
                        startActivity(intent);
                        break;
                    case R.id.column_more:

                        // This local mArray hides the field. It holds only the menu entries built
                        // from is_favorite, not the episode list.
                        JSONArray mArray = Format._FormatMoreData(freeItem.getIntValue("is_favorite"));
                        MoreDialog._GetInstance(_mContext).initView(mArray).initItemClickListener(new BaseDialogClickListener() {
                            @Override
                            public void onItemClick(final JSONObject item) {

                                String name = item.getString("name");
                                // Entries are matched by their displayed name. Every name other
                                // than 下载 (download) and 分享 (share) falls to the favorite branch,
                                // which requires login.
                                switch (name) {
                                    case "下载":
                                        if (GaltaTixBase.isLogin()) {
                                            _Download(freeItem);
                                        } else {
                                            iToaster.INSTANCE.showShort("登录后才能下载");
                                        }
                                        break;
                                    case "分享":
                                        _Share(freeItem);
                                        break;
                                    default:
                                        if (GaltaTixBase.isLogin()) {
                                            ColumnInfoActivity activity = (ColumnInfoActivity) _mActivity;
                                            // The row position is passed along with the item.
                                            activity._Favorite(freeItem, position);
                                        } else {
                                            iToaster.INSTANCE.showShort("登录后才能收藏");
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

        // As in the detail fragment, the id "9999" skips auto-play. Only the fragment at index 0
        // plays the requested item, stopping at the first matching id.
        if(mItemId.equals("9999")){
            return;
        }
        if (mIndex == 0) {

            iLogger.INSTANCE.e("----->" + mItemId);
            ColumnInfoActivity activity = (ColumnInfoActivity) _mActivity;
            for (int position = 0; position < mArray.size(); position++) {
                if (mArray.get(position).getString("id").equals(mItemId)) {
                    _RunUpdateAdapter(activity, position);
                    return;
                }
            }
        }
    }

    /**
     * Sets "running" true only at position and false everywhere else, refreshes the list, then
     * hands the whole list and position to the activity. With 3 entries and position 1, the flags
     * become false, true, false.
     */
    public void _RunUpdateAdapter(ColumnInfoActivity activity, int position) {

        for (int i = 0; i < mArray.size(); i++) {
            if (i == position) {
                mArray.get(i).put("running", true);
            } else {
                mArray.get(i).put("running", false);
            }
        }
        mColumnAdapter.notifyDataSetChanged();
        activity.doPlayerItem(mArray, position);
    }

    private void _Download(JSONObject data) {

        String filePath;
        // The title is appended directly, so the file lands inside the folder only if the returned
        // path ends with a separator; otherwise _IsInFolder rejects it.
        String audioFolder = iFileer.INSTANCE.isFilePath("audio");
        filePath = audioFolder + data.getString("title");
        // A title whose canonical path falls outside the audio folder, for example one containing
        // "../", ends the download silently with no toast.
        if (!_IsInFolder(audioFolder, filePath)) {
            return;
        }

        DownloadInfo downloadInfo = new DownloadInfo.Builder().setUrl(data.getString("video_url")).setPath(filePath).build();
        try {
            // The record id is the hash code of video_url, so a second download of the same URL
            // reuses the id and createOrUpdate replaces the earlier record.
            ClomunInfoLocal info = new ClomunInfoLocal(data.getString("video_url").hashCode(),
                    data.getString("title"), data.getString("play_cover"), data.getString("video_url"), data.toString());
            // The database write comes first; if it throws SQLException, the download never starts
            // and a failure toast is shown.
            GaltaTixBase.mDbController.createOrUpdateMyDownloadInfo(info);
            GaltaTixBase.initLoadManager(_mContext).download(downloadInfo);
        } catch (SQLException e) {
            e.printStackTrace();
            iToaster.INSTANCE.showShort("下载失败");
            return;
        }

        List<JSONObject> loaditems = new ArrayList<>();
        loaditems.add(data);
        Intent intent = new Intent(_mContext, LoadlistActivity.class);
        // ArrayList.toString joins the JSON text of each element inside brackets, so one item
        // gives text like [{"title":...}], a one-element JSON array.
        intent.putExtra("loaditems", loaditems.toString());
        startActivity(intent);
    }

    /**
     * Canonical paths resolve "." and ".." segments and symbolic links before comparing. Adding a
     * trailing separator to the base keeps a sibling folder from matching: with base /data/audio,
     * /data/audio/a.mp3 passes but /data/audio2/a.mp3 does not. Any IOException counts as outside.
     */
    private static boolean _IsInFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public void _Share(JSONObject freeItem) {

        iLogger.INSTANCE.e(freeItem.toString());
        // These are captured as finals for use inside the dialog callback.
        final String mShareUri = freeItem.getString("share_url");
        final String mShareTitle = freeItem.getString("title");

        ShareDialog._GetInstance(_mContext).initView().initData().initItemClickListener(new BaseDialogClickListener() {
            @Override
            public void onItemClick(JSONObject item) {

                String media = item.getString("media");

                // "COPY" copies the share link. Any other media name is converted to a SHARE_MEDIA
                // value and shared with the item's title, a fixed description and the link.
                if (media.equals("COPY")) {
                    ActionUtil._DoShareCopy(_mContext, mShareUri);
                } else {
                    ActionUtil._DoShareXx(_mContext,
                            SHARE_MEDIA.convertToEmun(media), mShareTitle, "一个由权威专家领衔的专业学术团队倾力打造的、专属于医学专业人士的学习、交流、协作平台。", mShareUri);
                }
            }
        }).show();
    }

}
