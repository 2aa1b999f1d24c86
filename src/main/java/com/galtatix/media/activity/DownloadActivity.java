/*
 * Lets the user pick items of a column for download and queues the chosen ones. initView parses
 * the column JSON passed in the launching intent and keeps only the items the user may download.
 * It shows them in a checkable list and rewrites a count-and-size summary each time the adapter
 * reports a new selection. Pressing start writes a local database record for each selected item
 * whose target path stays inside the audio folder, hands it to the download manager, and then
 * opens LoadlistActivity with the whole selection.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iFileer;
import cn.melnovio.itooler.tooler.iLogger;
import cn.melnovio.itooler.tooler.iToaster;
import cn.woblog.android.downloader.domain.DownloadInfo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.GaltaTixBase;
import com.galtatix.media.adapter.DownloadAdapter;
import com.galtatix.media.download.domain.ClomunInfoLocal;
import com.galtatix.media.utils.Format;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DownloadActivity extends BaseSwipeActivity {

    private TextView mDownloadCount;
    private TextView mDownloadStart;
    private RecyclerView mDownloadRecycler;
    private DownloadAdapter mDownloadAdapter;
    /**
     * Items shown in the list; filled once in initView and then handed to the adapter.
     */
    List<JSONObject> mShowList = new ArrayList<>();

    @Override
    protected int initLayout() {
        return R.layout.activity_download;
    }

    @Override
    protected void initView() {
        _initToolbar("下载");

        String listInfo = getIntent().getStringExtra("mColumnListInfo");
        iLogger.INSTANCE.e(listInfo);

        JSONObject result = JSONObject.parseObject(listInfo);
        // Purchase flag for the whole column, read once before the loop and applied to every item.
        int isBought = result.getJSONObject("info").getIntValue("is_bought");
        JSONArray mArray = result.getJSONArray("list");
        for (int i = 0; i < mArray.size(); i++) {
            JSONObject object = mArray.getJSONObject(i);
            // With is_bought 1 every item is kept; with any other value only items whose
            // is_free_zone is 1 are kept, so a column of five items with two free ones shows two.
            if (object.getIntValue("is_free_zone") == 1 || isBought == 1) {
                mShowList.add(object);
            }
        }

        mDownloadRecycler = (RecyclerView) findViewById(R.id.download_recycler);
        mDownloadAdapter = new DownloadAdapter(mShowList);
        mDownloadRecycler.setLayoutManager(new LinearLayoutManager(_mActivity));
        mDownloadRecycler.setAdapter(mDownloadAdapter);

        // Inflated against the recycler's parent only to get layout params; attachToRoot is false
        // because the adapter attaches the footer itself.
        View view = getLayoutInflater().inflate(R.layout.recycler_footer_gray, (ViewGroup) mDownloadRecycler.getParent(), false);
        mDownloadAdapter.setFooterView(view);

        mDownloadCount = (TextView) findViewById(R.id.download_count);
        // Starting summary of zero items and 0.00 MB; the two numbers sit inside font tags that
        // colour them.
        GaltaTixBase._SetText(mDownloadCount, "已选择<font color='#1495EB'>0</font>条，共<font color='#1495EB'>0.00</font>MB");
        mDownloadAdapter.setOnLoadCheckListener(new DownloadAdapter.OnLoadCheckListener() {
            @Override
            public void onLoadChecked(List<JSONObject> mSelItems) {
                // Recomputed from scratch on every callback: it starts at "0.00" and adds each
                // selected item's video_weight string via Format._Addition, so the total follows
                // the current selection rather than piling up across callbacks.
                String total = "0.00";
                for (int i = 0; i < mSelItems.size(); i++) {
                    String video_weight = mSelItems.get(i).getString("video_weight");
                    total = Format._Addition(total, video_weight);
                }
                GaltaTixBase._SetText(mDownloadCount, "已选择<font color='#1495EB'>" + mSelItems.size() + "</font>条，共<font color='#1495EB'>" + total + "</font>MB");
            }
        });

        mDownloadStart = (TextView) findViewById(R.id.download_start);
        mDownloadStart.setOnClickListener(mOnClick);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Only the start button is wired to this listener; any other view id falls through the switch
     * without effect.
     */
    public View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.download_start:
                    List<JSONObject> loaditems = mDownloadAdapter.GetSelItems();

                    for (int i = 0; i < loaditems.size(); i++) {
                        JSONObject item = loaditems.get(i);
                        iLogger.INSTANCE.e(loaditems.get(i).getString("video_url"));
                        // Each item's target is the audio folder plus its title; when isInDir
                        // rejects the result, for example a title of ../x, the item gets no
                        // database record and no download.
                        String audioDir = iFileer.INSTANCE.isFilePath("audio");
                        String filePath = audioDir + item.getString("title");
                        if (!isInDir(audioDir, filePath)) {
                            continue;
                        }
                        DownloadInfo downloadInfo = new DownloadInfo.Builder().setUrl(item.getString("video_url"))
                                .setPath(filePath).build();
                        // The record is written before the download is queued, so an SQLException
                        // leaves this item not queued.
                        try {
                            // The record id is the hashCode of the video URL, so the same URL
                            // always gives the same id; the full item JSON is stored beside the
                            // title, cover and URL.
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
                        }
                    }
                    // Runs after the loop whether or not items were skipped or failed, passing the
                    // whole selection as a JSON array string.
                    Intent intent = new Intent(DownloadActivity.this, LoadlistActivity.class);
                    intent.putExtra("loaditems", loaditems.toString());
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Resolves both paths with getCanonicalPath, which folds .. segments and symbolic links, then
     * checks that the target starts with the base plus a trailing separator. The added separator
     * stops a sibling such as /sd/audio2/x from matching base /sd/audio. An IOException while
     * resolving counts as outside.
     */
    public static boolean isInDir(String dir, String filePath) {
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
