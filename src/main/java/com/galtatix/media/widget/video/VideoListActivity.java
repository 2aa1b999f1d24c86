/*
 * Shows the playlist from DataContext in a RecyclerView and plays the tapped row through this
 * screen's VideoBar. The adapter is built on the same list DataContext returns, so the running
 * flags set by a tap land in the objects every row is drawn from. onResume shows the VideoBar's
 * box only while something is playing. A tap on a locked row, meaning the type is not "1" and the
 * item is not free, changes nothing.
 */
package com.galtatix.media.widget.video;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melnovio.itooler.iStatusBar;
import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtatix.media.BaseActivity;
import com.galtatix.media.base.R;
import com.galtatix.media.comm.DataContext;

import java.util.List;

/**
 * Playlist over the shared DataContext array. A tap that access allows marks one row as running
 * and plays it.
 */
public class VideoListActivity extends BaseActivity {

    private RecyclerView mVideolistRecycler;

    private List<JSONObject> mArray;
    private VideoListAdapter mVideoListAdapter;
    private VideoBar mVideoBar;

    @Override
    protected void onClickLoad() {

    }

    @Override
    protected int initLayout() {
        return R.layout.video_list_activity;
    }

    @Override
    protected void initView() {
        _initToolbar("播放列表");
        mVideoBar = (VideoBar) findViewById(R.id.video_bar);
        mVideolistRecycler = (RecyclerView) findViewById(R.id.videolist_recycler);

    }

    @Override
    protected void onResume() {
        super.onResume();
        iLogger.INSTANCE.e("------->GaltaTixBase.mExoPlayer is Playing ?    "+mVideoBar.isPalying());
        // The mini player is bound to this activity under the tag "List" and shown only while the
        // shared player is playing; otherwise it is hidden, so coming back to this screen matches
        // the current playback state.
        if (mVideoBar.isPalying()) {
            mVideoBar.setActivty(_mActivity,"List");
            mVideoBar.showVideoBox();
            mVideoBar.onFillView();
        } else {
            mVideoBar.hideVideoBox();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter holds this same list, so changes to its objects appear after
        // notifyDataSetChanged.
        mArray = DataContext._Instance()._GetArray();
        iLogger.INSTANCE.e(mArray.toString());
        mVideolistRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        mVideoListAdapter = new VideoListAdapter(mArray);
        mVideolistRecycler.setAdapter(mVideoListAdapter);
        mVideoListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object object = adapter.getItem(position);
                // The row is printed and parsed again into a new JSONObject, so mItem is a
                // separate copy; the running flag below is written to mArray's objects, not to it.
                JSONObject mItem = JSONObject.parseObject(object.toString());
                // Locked rows return before any state changes, so the previously running row and
                // the stored index stay as they were.
                if (!DataContext._Instance()._GetType().equals("1") && !"1".equals(mItem.getString("is_free_zone"))) {
                    return;
                }
                // The running flag is written into the shared array objects the adapter displays,
                // so exactly one row is marked after a permitted tap.
                for (int i = 0; i < mArray.size(); i++) {
                    if (i == position) {
                        mArray.get(i).put("running",true);
                    } else {
                        mArray.get(i).put("running",false);
                    }
                }
                // The index is stored only for permitted taps. Playback and the list refresh happen only for
                // type "1" or free-zone items, the same rule VideoFullActivity uses when
                // advancing.
                DataContext._Instance()._SetIndox(position);
                if (DataContext._Instance()._GetType().equals("1") || mItem.getString("is_free_zone").equals("1")) {
                    mVideoListAdapter.notifyDataSetChanged();
                    mVideoBar.onPlayerVideo(mItem);
                    mVideoBar.onFillView();
                }
            }
        });
    }

    public void _initToolbar(String title) {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Sets the status bar to dark mode and pads the toolbar to make room for it.
        iStatusBar.INSTANCE.darkMode(this);
        iStatusBar.INSTANCE.setPaddingSmart(this, mToolbar);
        findViewById(R.id.toolback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // An empty or null title leaves the layout's title text as it is.
        if (!TextUtils.isEmpty(title)) {
            TextView mTitle = (TextView) findViewById(R.id.tooltitle);
            mTitle.setText(title);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set right after finishing so that it replaces the default
        // transition.
        overridePendingTransition(R.anim.dialog_anim_in, R.anim.dialog_anim_out);
    }
}
