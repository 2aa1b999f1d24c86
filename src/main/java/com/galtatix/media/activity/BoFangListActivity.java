/*
 * Shows the player's current media list from PlayerCache, with the current position passed to the
 * adapter, and lets the user pick another entry. A tap moves the adapter's selection, stores the
 * new index in PlayerCache and then broadcasts "com.galtatix.media.next". The index is stored
 * before the broadcast goes out, so anything reading PlayerCache on receiving it sees the new
 * position.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galtatix.media.R;
import com.galtatix.media.adapter.BofangListAdapter;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.bean.MediaBean;
import com.galtatix.media.manager.PlayerCache;

import java.util.List;

public class BoFangListActivity extends BaseActivity {
    public static final String BOFANG_LSIT = "bofang_list";

    ListView lvBf;
    RelativeLayout navigation_left;
    List<MediaBean> list;
    private BofangListAdapter adapter;

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_bofang;
    }

    @Override
    protected void initData() {
        lvBf = (ListView) findViewById(R.id.lvBf);
        navigation_left = (RelativeLayout) findViewById(R.id.navigation_left);
        navigation_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list comes from PlayerCache rather than the intent, so this screen shows whatever
        // the player currently holds.
        list = PlayerCache.getInstance().getmMediaList();
        adapter = new BofangListAdapter(this, list, PlayerCache.getInstance().getPosition());
        lvBf.setAdapter(adapter);
        lvBf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView position is used directly as the index into the PlayerCache list.
                adapter.setDataChanges(position);
                PlayerCache.getInstance().setPosition(position);
                sendBroadcast(new Intent("com.galtatix.media.next"));
            }
        });
    }
}
