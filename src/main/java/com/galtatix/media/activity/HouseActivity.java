/*
 * Shows the user's favourited content collections, loaded through the presenter into a
 * `RecyclerView`. A `VideoBar` plays a tapped item, and `onResume` reattaches or hides it
 * depending on whether playback is running. Tapping a card's content opens its detail list. The
 * "more" menu offers favourite toggling, sharing and downloading, and favouriting and downloading
 * require a login. Favourite changes return through `Refresh_List`, which flips the item's stored
 * state and redraws it.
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
import com.galtatix.media.adapter.HouseAdapter;
import com.galtatix.media.comm.DataContext;
import com.galtatix.media.contract.HouseContract;
import com.galtatix.media.download.domain.ClomunInfoLocal;
import com.galtatix.media.presenter.HousePresenter;
import com.galtatix.media.tooler.ActionUtil;
import com.galtatix.media.utils.Format;
import com.galtatix.media.widget.dialog.BaseDialogClickListener;
import com.galtatix.media.widget.dialog.MoreDialog;
import com.galtatix.media.widget.dialog.ShareDialog;
import com.galtatix.media.widget.video.VideoBar;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
* @Description: 我的收藏内容（内容集合）列表页面
*/
public class HouseActivity extends BaseSwipeActivity implements HouseContract.View {

    private HousePresenter mPresenter;

    private VideoBar mVideoBar;
    private RecyclerView mHouseRecycler;
    private HouseAdapter mHouseAdapter;

    /**
     * Replaced by `Show_HouseList` with the same list handed to the adapter, so changes made to
     * its items, such as the `running` flag, show in the adapter once it is notified.
     */
    List<JSONObject> mArray;

    @Override
    protected int initLayout() {
        return R.layout.activity_house;
    }

    @Override
    protected void initView() {
        _initToolbar("我的收藏");
        mPresenter = new HousePresenter();
        mPresenter.attachView(this);

        mVideoBar = (VideoBar) findViewById(R.id.video_bar);
        mHouseRecycler = (RecyclerView) findViewById(R.id.house_recycler);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mArray = new ArrayList<>();
        mHouseRecycler.setLayoutManager(new LinearLayoutManager(_mContext));
        mHouseAdapter = new HouseAdapter(mArray);
        mHouseRecycler.setAdapter(mHouseAdapter);
        //当前页面列表的数据接口：收藏的内容集合
        mPresenter.Get_HouseList();
    }



    @Override
    protected void onResume() {
        super.onResume();
        iLogger.INSTANCE.e("------->GaltaTixBase.mExoPlayer is Playing ?    " + mVideoBar.isPalying());
        // If playback started on another screen is still running, the bar is rebound to this
        // activity under the `HouseList` tag and redrawn; otherwise the floating box is hidden.
        if (mVideoBar.isPalying()){
            mVideoBar.setActivty(_mActivity,"HouseList");
            mVideoBar.showVideoBox();
            mVideoBar.onFillView();
        }else{
            mVideoBar.hideVideoBox();
        }
    }

    @Override
    protected void onClickLoad() {

    }

    @Override
    public void showLoading() {
        
    }

    @Override
    public void missLoading() {
        
    }

    @Override
    public void Show_HouseList(JSONObject result) {
        mArray = result.getJSONArray("list").toJavaList(JSONObject.class);
        mHouseAdapter.setNewData(mArray);
        mHouseAdapter.notifyDataSetChanged();
        // Listeners are set again on every load; the adapter keeps only the latest ones.
        mHouseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<JSONObject> list = new ArrayList<>();
                // Exactly one item, the tapped one, gets `running` true and all others false, so
                // the list marks only the current item as playing.
                for (int i = 0; i < mArray.size(); i++) {
                    if (i == position){
                        mArray.get(i).put("running",true);
                    }else{
                        mArray.get(i).put("running",false);
                    }
                }
                // The player gets a one-item list starting at index 0, so it plays only the tapped
                // entry and not the rest of the favourites.
                list.add(mArray.get(position));
                DataContext._Instance()._SetType("1");
                mVideoBar.onPlayerVideo(list,0);
                mVideoBar.setActivty(_mActivity,"HouseList");
                mVideoBar.onFillView();
                mVideoBar.startPalyer();
                // Redraws every row so that the `running` flags just changed are reflected.
                mHouseAdapter.notifyDataSetChanged();
            }
        });

        mHouseAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final JSONObject freeItem = (JSONObject) adapter.getItem(position);
                iLogger.INSTANCE.e(freeItem.toString());
                switch (view.getId()){
                    case R.id.house_content:
                        //点击内容卡片：跳转内容集合详情列表页面
                        int columnId = freeItem.getIntValue("id");
                        Intent intent = new Intent(_mContext, ContentActivity_2.class);
                        intent.putExtra("columnId",columnId);
                        startActivity(intent);
                        break;
                    case R.id.house_more:
                        // This local `mArray` is the menu data built from the item's `is_favorite`
                        // value, and it hides the list field of the same name inside this case.
                        JSONArray mArray = Format._FormatMoreData(freeItem.getIntValue("is_favorite"));
                        MoreDialog._GetInstance(_mContext).initView(mArray)
                                .initItemClickListener(new BaseDialogClickListener() {
                            @Override
                            public void onItemClick(JSONObject item) {
                                String name = item.getString("name");
                                // The `default` branch is matched only when the name is neither
                                // "分享" nor "下载", so every other menu entry toggles the favourite
                                // state.
                                switch (name){
                                    default:
                                        if (!GaltaTixBase.isLogin()) {
                                            iToaster.INSTANCE.showShort("登录后才能收藏");
                                            break;
                                        }
                                        // Passes the row position along with the item so the
                                        // toggle result can be applied to the same row.
                                        _Favorite(freeItem, position);
                                        break;
                                    case "分享":
                                        _Share(freeItem);
                                        break;
                                    case "下载":
                                        if (!GaltaTixBase.isLogin()) {
                                            iToaster.INSTANCE.showShort("登录后才能下载");
                                            break;
                                        }
                                        _Download(freeItem);
                                        break;
                                }
                            }
                        }).show();
                        break;
                }
            }
        });
    }

    @Override
    public void Refresh_List(JSONObject item, int position) {
        //收藏状态变更后刷新当前数据item
        int isFavorite = item.getIntValue("is_favorite");
        iToaster.INSTANCE.showShort(isFavorite == 0 ? "收藏成功" : "取消收藏成功");
        item.put("is_favorite",isFavorite == 0 ? 1 : 0);
        iLogger.INSTANCE.e(item.toString());
        // Replaces the row at `position` with the updated item so the menu offers the opposite
        // action next time.
        mHouseAdapter.setData(position,item);
        mHouseAdapter.notifyDataSetChanged();
    }

    private void _Download(JSONObject item) {
        // The file name is the item title appended to the audio directory, where VideoBar looks
        // for it, so two items with the same title map to the same path. A title that would
        // leave the audio directory is not downloaded.
        String audioDir = iFileer.INSTANCE.isFilePath("audio");
        String filePath = audioDir + item.getString("title");
        if (!DownloadActivity.isInDir(audioDir, filePath)) {
            return;
        }
        DownloadInfo downloadInfo = new DownloadInfo.Builder().setUrl(item.getString("video_url"))
                .setPath(filePath).build();
        try {
            // The local record is keyed by the hash of `video_url` and keeps the whole item as
            // JSON. It is written before the download starts, so a database failure stops the
            // download from being queued.
            ClomunInfoLocal businessInfo = new ClomunInfoLocal(
                    item.getString("video_url").hashCode(),
                    item.getString("title"),
                    item.getString("play_cover"),
                    item.getString("video_url"),
                    item.toString()
            );
            GaltaTixBase.mDbController.createOrUpdateMyDownloadInfo(businessInfo);
            GaltaTixBase.initLoadManager(_mContext).download(downloadInfo);
        } catch (SQLException e) {
            e.printStackTrace();
            iToaster.INSTANCE.showShort("下载失败");
            return;
        }
        // Opens the download list with only this item, passed as the string form of a one-element
        // list.
        List<JSONObject> loaditems = new ArrayList<>();
        loaditems.add(item);
        Intent intent = new Intent(HouseActivity.this, LoadlistActivity.class);
        intent.putExtra("loaditems", loaditems.toString());
        startActivity(intent);
    }

    public void _Share(JSONObject item) {
        iLogger.INSTANCE.e(item.toString());
        // Read before the dialog opens, because the listener's own `item` parameter hides this
        // method's `item`.
        final String mShareUri = item.getString("share_url");
        final String mShareTitle = item.getString("title");
        ShareDialog._GetInstance(_mContext).initView().initData().initItemClickListener(new BaseDialogClickListener() {
            @Override
            public void onItemClick(JSONObject item) {
                String media = item.getString("media");
                // The `COPY` entry copies the share URL; any other `media` value is converted to a
                // `SHARE_MEDIA` constant and shared with the title, a fixed description and the
                // URL.
                if (media.equals("COPY")){
                    ActionUtil._DoShareCopy(_mContext,mShareUri);
                }else{
                    ActionUtil._DoShareXx(HouseActivity.this._mContext, SHARE_MEDIA.convertToEmun(media), mShareTitle, "一个由权威专家领衔的专业学术团队倾力打造的、" +
                            "专属于医学专业人士的学习、交流、协作平台。",mShareUri);
                }
            }
        }).show();
    }

    public void _Favorite(JSONObject item, int position) {
        //当前页面的收藏状态切换
        mPresenter.Do_Favorite(item,position);
    }
}
