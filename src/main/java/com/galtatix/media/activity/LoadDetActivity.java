/*
 * Lists the downloads the download manager reports as finished and lets the user select them for
 * batch deletion. initData builds a LoadDetAdapter over that list. The select-all checkbox
 * rebuilds the adapter with a toggled flag, and the adapter's check callback keeps the count label
 * and the checkbox in step with the selection. Deleting removes each selected item through the
 * download manager, returns DELETE_DOWNLOADED to LoadlistActivity and closes the screen.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iToaster;
import cn.woblog.android.downloader.domain.DownloadInfo;

import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.GaltaTixBase;
import com.galtatix.media.adapter.LoadDetAdapter;

import java.util.List;

/**
 * 已缓存过的视频列表
 */
public class LoadDetActivity extends BaseSwipeActivity{

    private RecyclerView mLoadDetRecycler;

    private CheckBox mLoaddetCheck;

    private TextView mLoaddetCount;

    private TextView mLoaddetDelete;

    /**
     * Finished downloads, loaded once in initData; the select-all handler and mCheckListener both
     * read this same list.
     */
    private List<DownloadInfo> mLoaditems;

    private LoadDetAdapter mLoadDetAdapter;

    @Override
    protected int initLayout() {
        return R.layout.activity_loaddet;
    }

    @Override
    protected void initView() {

        _initToolbar("取消",null,"批量删除",null,null);

        mLoadDetRecycler = (RecyclerView)findViewById(R.id.loaddet_recycler);
        mLoaddetCheck = (CheckBox)findViewById(R.id.loaddet_check);
        mLoaddetCount = (TextView)findViewById(R.id.loaddet_count);
        mLoaddetDelete = (TextView)findViewById(R.id.loaddet_delete);

        mLoaddetDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //文件删除
                List<DownloadInfo> mSelItems = mLoadDetAdapter.GetSelItems();

                // With nothing selected the user only sees a toast; the screen stays open and no
                // result is set.
                if(mSelItems.size()<=0){
                    iToaster.INSTANCE.showShort("请选择需要删除的视频");
                }else {

                    for (int i = 0;i<mSelItems.size();i++){
                        // Items are removed one at a time through the download manager; mLoaditems
                        // itself is not edited here.
                        GaltaTixBase.initLoadManager(_mContext).remove(mSelItems.get(i));
                    }

                    /**
                     * 删除成功后 数据返回
                     * */
                    Intent mIntent=new Intent(_mContext, LoadlistActivity.class);

                    // LoadlistActivity matches this result code in onActivityResult and reloads
                    // its finished-downloads fragment.
                    setResult(LoadlistActivity.DELETE_DOWNLOADED, mIntent);

                    finish();
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Uses mLoadDetRecycler, which initView has already looked up.
        mLoaditems = GaltaTixBase.initLoadManager(_mContext).findAllDownloaded();


        // isChecked is still false on first load, so select-all starts off.
        mLoadDetAdapter = new LoadDetAdapter(mLoaditems,isChecked);
        mLoadDetRecycler.setLayoutManager(new LinearLayoutManager(_mActivity));
        mLoadDetRecycler.setAdapter(mLoadDetAdapter);
        mLoadDetAdapter.setOnLoadCheckListener(mCheckListener);

        mLoaddetCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //状态取反
                isChecked = !isChecked;

                // A new adapter is built with the flipped flag rather than updating the old one,
                // so the check listener has to be attached again; without it, later selection
                // changes would stop updating the label.
                mLoadDetAdapter = new LoadDetAdapter(mLoaditems,isChecked);
                mLoadDetRecycler.setAdapter(mLoadDetAdapter);
                mLoadDetAdapter.setOnLoadCheckListener(mCheckListener);

                //全选时，则选中项内添加所有选项
                List<DownloadInfo> mSelItems = mLoadDetAdapter.GetSelItems();
                // The count is passed as HTML so the number shows in the accent colour; with 4
                // selected the text becomes 已选择<font ...>4</font>条.
                GaltaTixBase._SetText(mLoaddetCount,"已选择<font color='#FF4D75'>"+mSelItems.size()+"</font>条");

            }
        });
    }

    /**
     * Select-all state shared by the checkbox handler and mCheckListener; as a field initializer
     * it is already false when initData reads it.
     */
    private boolean isChecked = false;

    private LoadDetAdapter.OnLoadCheckListener mCheckListener = new LoadDetAdapter.OnLoadCheckListener(){


        @Override
        public void onLoadChecked(List<DownloadInfo> mSelItems) {

            GaltaTixBase._SetText(mLoaddetCount,"已选择<font color='#FF4D75'>"+mSelItems.size()+"</font>条");

            // Select-all is ticked only when every item is selected: 3 of 3 ticks it and 2 of 3
            // clears it. With no downloads, an empty selection also counts as all.
            isChecked = mSelItems.size() == mLoaditems.size();
            mLoaddetCheck.setChecked(isChecked);


        }
    };

    @Override
    protected void onClickLoad() {

    }
}
