/*
 * Lists the free-zone columns fetched through FreeMorePresenter and handles taps on them. initView
 * attaches the presenter, and initData builds the adapter and then asks for the list. The
 * presenter calls back into showFreeMore with the result and into Refresh_List after a favourite
 * change. Tapping a row opens ColumnInfoActivity. The content button opens ContentActivity_2, and
 * the more button shows a menu for download, share and favourite, where download and favourite
 * need a login. A download writes a local record, queues the file and opens LoadlistActivity.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melnovio.itooler.tooler.iFileer;
import cn.melnovio.itooler.tooler.iLogger;
import cn.melnovio.itooler.tooler.iToaster;
import cn.woblog.android.downloader.domain.DownloadInfo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.GaltaTixBase;
import com.galtatix.media.adapter.FreeMoreAdapter;
import com.galtatix.media.contract.FreeMoreContract;
import com.galtatix.media.download.domain.ClomunInfoLocal;
import com.galtatix.media.presenter.FreeMorePresenter;
import com.galtatix.media.tooler.ActionUtil;
import com.galtatix.media.utils.Format;
import com.galtatix.media.widget.dialog.BaseDialogClickListener;
import com.galtatix.media.widget.dialog.MoreDialog;
import com.galtatix.media.widget.dialog.ShareDialog;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FreeMoreActivity extends BaseSwipeActivity implements FreeMoreContract.View {
    private RecyclerView mFreeMoreRecycler;
    private FreeMoreAdapter mFreeMoreAdapter;
    /**
     * Replaced by a new list in showFreeMore, so it is not the same instance the adapter started
     * with.
     */
    List<JSONObject> mData;
    private FreeMorePresenter mPresenter;

    @Override
    protected int initLayout() {
        return R.layout.activity_free_more;
    }

    @Override
    protected void initView() {
        _initToolbar("免费专区");

        // Attached here, before initData runs, because initData ends by calling Get_FreeMore and
        // the presenter reports back through this view.
        mPresenter = new FreeMorePresenter();
        mPresenter.attachView(this);
        mFreeMoreRecycler = (RecyclerView) findViewById(R.id.freemore_recycler);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mData = new ArrayList<>();
        mFreeMoreRecycler.setLayoutManager(new LinearLayoutManager(_mContext));
        mFreeMoreAdapter = new FreeMoreAdapter(mData);
        mFreeMoreRecycler.setAdapter(mFreeMoreAdapter);

        mFreeMoreAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                final JSONObject freeItem = (JSONObject) adapter.getItem(position);
                iLogger.INSTANCE.e(freeItem.toString());
                switch (view.getId()) {
                    case R.id.column_content:
                        int id = freeItem.getIntValue("id");
                        Intent intent = new Intent(_mContext, ContentActivity_2.class);
                        intent.putExtra("columnId", id);
                        startActivity(intent);
                        break;
                    case R.id.column_more:
                        // The menu entries depend on the item's is_favorite value, so the
                        // favourite entry reflects the current state.
                        JSONArray mArray = Format._FormatMoreData(freeItem.getIntValue("is_favorite"));
                        MoreDialog._GetInstance(_mContext)
                                .initView(mArray)
                                .initItemClickListener(new BaseDialogClickListener() {
                                    @Override
                                    public void onItemClick(JSONObject item) {
                                        String name = item.getString("name");
                                        // Dispatch is by the menu entry's name: download and
                                        // favourite check the login first and show a toast instead
                                        // when logged out, while share needs no login.
                                        switch (name) {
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
                                            // Every name other than download or share is taken as
                                            // the favourite toggle.
                                            default:
                                                if (!GaltaTixBase.isLogin()) {
                                                    iToaster.INSTANCE.showShort("登录后才能收藏");
                                                } else {
                                                    _Favorite(freeItem, position);
                                                }
                                                break;
                                        }
                                    }
                                }).show();
                        break;
                }
            }
        });

        mFreeMoreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                JSONObject item = (JSONObject) adapter.getItem(position);
                // The type extra is "1" when is_bought is anything but 0 and "3" when it is 0.
                String s = "1";
                if (item.getIntValue("is_bought") == 0) {
                    s = "3";
                }
                Intent intent = new Intent(_mActivity, ColumnInfoActivity.class);
                intent.putExtra("columnId", item.getString("category_id"));
                intent.putExtra("itemId", item.getString("id"));
                intent.putExtra("type", s);
                intent.putExtra("init", "mianfei");
                startActivity(intent);
            }
        });

        // Starts the fetch once the adapter exists, since showFreeMore feeds the adapter directly.
        mPresenter.Get_FreeMore(100);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }

    @Override
    public void showFreeMore(JSONObject result) {
        JSONArray array = result.getJSONArray("list");
        // Builds a fresh list from the "list" array and swaps it in with setNewData.
        mData = array.toJavaList(JSONObject.class);
        mFreeMoreAdapter.setNewData(mData);
        mFreeMoreAdapter.notifyDataSetChanged();
    }

    @Override
    public void Refresh_List(JSONObject item, int position) {
        // The toast and the stored value both read the old flag: 0 shows the added message and
        // stores 1; any other value shows the removed message and stores 0.
        int isFavorite = item.getIntValue("is_favorite");
        iToaster.INSTANCE.showShort(isFavorite == 0 ? "收藏成功" : "取消收藏成功");
        item.put("is_favorite", isFavorite == 0 ? 1 : 0);
        iLogger.INSTANCE.e(item.toString());
        // Writes the flipped item back at the row the tap came from, so the menu sees the new flag
        // next time.
        mFreeMoreAdapter.setData(position, item);
        mFreeMoreAdapter.notifyDataSetChanged();
    }

    /**
     * Uses the same path rule as the download screen: the target is the audio folder plus the
     * title, and isInDir must accept it before anything is recorded or queued.
     */
    private void _Download(JSONObject item) {
        iLogger.INSTANCE.e("---->" + item.toString());
        String audioDir = iFileer.INSTANCE.isFilePath("audio");
        String filePath = audioDir + item.getString("title");
        if (isInDir(audioDir, filePath)) {
            DownloadInfo downloadInfo = new DownloadInfo.Builder().setUrl(item.getString("video_url"))
                    .setPath(filePath).build();
            // The record is written before the download is queued, so an SQLException leaves
            // nothing queued and the download list is not opened.
            try {
                ClomunInfoLocal businessInfo = new ClomunInfoLocal(
                        item.getString("video_url").hashCode(),
                        item.getString("title"),
                        item.getString("play_cover"),
                        item.getString("video_url"),
                        item.toString());
                GaltaTixBase.mDbController.createOrUpdateMyDownloadInfo(businessInfo);

                GaltaTixBase.initLoadManager(_mContext).download(downloadInfo);
            } catch (SQLException e) {
                e.printStackTrace();
                iToaster.INSTANCE.showShort("下载失败");
                return;
            }
        }
        // Reached after a successful queue and also when isInDir rejects the path, so the list
        // screen opens in both cases with this single item.
        List<JSONObject> loaditems = new ArrayList<>();
        loaditems.add(item);
        Intent intent = new Intent(this, LoadlistActivity.class);
        intent.putExtra("loaditems", loaditems.toString());
        startActivity(intent);
    }

    public void _Share(JSONObject item) {
        iLogger.INSTANCE.e(item.toString());

        // Read into finals before the dialog is built, because the dialog callback's own parameter
        // is also named item and hides this one.
        final String mShareUri = item.getString("share_url");
        final String mShareTitle = item.getString("title");

        ShareDialog._GetInstance(_mContext).initView().initData().initItemClickListener(new BaseDialogClickListener() {
            @Override
            public void onItemClick(JSONObject item) {
                String media = item.getString("media");
                // COPY copies the share link; any other media string is converted to a SHARE_MEDIA
                // value and shared with the title, a fixed description and the link.
                if (media.equals("COPY")) {
                    ActionUtil._DoShareCopy(_mContext, mShareUri);
                } else {
                    ActionUtil._DoShareXx(_mContext, SHARE_MEDIA.convertToEmun(media),
                            mShareTitle,
                            "一个由权威专家领衔的专业学术团队倾力打造的、专属于医学专业人士的学习、交流、协作平台。",
                            mShareUri);
                }
            }
        }).show();
    }

    /**
     * The presenter does the request and calls Refresh_List with the same item and position when
     * it succeeds.
     */
    public void _Favorite(JSONObject item, int position) {
        mPresenter.Do_Favorite(item, position);
    }

    /**
     * Canonicalises both paths and requires the target to start with the base plus a separator, so
     * .. segments, links and sibling folders that share the prefix are all rejected; an
     * IOException counts as outside.
     */
    private static boolean isInDir(String dir, String filePath) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onClickLoad() {

    }
}
