/*
 * Binds each playlist entry to a row. The play icon shows whether the entry's running flag is set,
 * and the text shows its title, video_time and column_name. The side icon shows a lock when the
 * item is not playable under DataContext's type.
 */
package com.galtatix.media.widget.video;

import android.support.annotation.Nullable;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtatix.media.base.R;
import com.galtatix.media.comm.DataContext;

import java.util.List;

public class VideoListAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {


    public VideoListAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.video_list_adapter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        iLogger.INSTANCE.e(item.toString());
        // A missing running key reads as false, so each row shows the idle icon until
        // VideoListActivity marks one.
        boolean isRun = item.getBooleanValue("running");
        if (isRun) {
            helper.setBackgroundRes(R.id.list_player, R.mipmap.icon_list_running);
        } else {
            helper.setBackgroundRes(R.id.list_player, R.mipmap.icon_list_player);
        }

        helper.setText(R.id.list_title, item.getString("title"));
        helper.setText(R.id.list_desc, "时长" + item.getString("video_time") + "  ——" + item.getString("column_name"));

        // Same access rule as the tap handler, type "1" or is_free_zone "1"; the null-safe
        // comparison handles items that lack the key.
        if (DataContext._Instance()._GetType().equals("1") || "1".equals(item.getString("is_free_zone"))) {
            helper.setBackgroundRes(R.id.list_more, R.mipmap.icon_list_more);
        } else {
            helper.setBackgroundRes(R.id.list_more, R.mipmap.icon_list_lock);
        }
    }
}
