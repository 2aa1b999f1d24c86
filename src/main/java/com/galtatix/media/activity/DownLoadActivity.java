package com.galtatix.media.activity;

import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galtatix.media.R;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.bean.MediaBean;
import com.galtatix.media.manager.PlayerCache;
import com.galtatix.media.util.MyToastUtils;
import com.galtatix.media.util.MyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存：从当前播放列表中勾选要下载的节目，开始下载后打开下载中列表
 */
public class DownLoadActivity extends BaseActivity {

    private ListView mListView;
    private List<MediaBean> mList;

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_down_load;
    }

    @Override
    protected void initData() {
        // The calling list screen puts its items into PlayerCache just before opening this one.
        mList = PlayerCache.getInstance().getmMediaList();
        // With no cached list the screen shows zero rows, and the loops below run zero times.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // Titles are added in mList order, so row i always stands for mList.get(i); the start
        // handler relies on this.
        List<String> titles = new ArrayList<>();
        for (MediaBean bean : mList) {
            titles.add(bean.getTitle());
        }
        mListView = (ListView) findViewById(R.id.down_load_list);
        // Multiple-choice mode is what makes getCheckedItemPositions record the ticked rows.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, titles));

        findViewById(R.id.navigation_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.down_load_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only sets rows to checked, so pressing it again still leaves every row selected.
                for (int i = 0; i < mList.size(); i++) {
                    mListView.setItemChecked(i, true);
                }
            }
        });
        findViewById(R.id.down_load_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<MediaBean> selected = new ArrayList<>();
                // Rows never touched read as false, so they are skipped; with rows 0 and 2 of 3
                // checked, selected holds mList items 0 and 2.
                SparseBooleanArray checked = mListView.getCheckedItemPositions();
                for (int i = 0; i < mList.size(); i++) {
                    if (checked.get(i)) {
                        selected.add(mList.get(i));
                    }
                }
                // With nothing selected a toast is shown and the screen stays open.
                if (selected.isEmpty()) {
                    MyToastUtils.showShortToast(DownLoadActivity.this, "请选择需要下载的节目");
                    return;
                }
                MyUtils.toDownLoadMediaList(DownLoadActivity.this, selected);
                Intent intent = new Intent(DownLoadActivity.this, DownLoadedActivity2.class);
                intent.putExtra(DownLoadedActivity2.DOWNLOAD_TYPE, 1);
                startActivity(intent);
                // Finishing here makes back from the download list skip this screen.
                finish();
            }
        });
    }
}
