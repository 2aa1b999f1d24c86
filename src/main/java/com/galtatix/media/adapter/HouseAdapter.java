/*
 * Binds a playlist row for each JSON item: a play icon that reflects whether the item is running,
 * a title, and a duration-and-column line. The content and more areas are registered as child
 * clicks for the owning screen.
 */
package com.galtatix.media.adapter;

import android.support.annotation.Nullable;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtatix.media.R;

import java.util.List;

/**
 * 播放列表adapter
 */

public class HouseAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public HouseAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.adapter_house, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        iLogger.INSTANCE.e(item.toString());
        // getBooleanValue gives false when running is absent, so such rows get the list icon.
        if (item.getBooleanValue("running")) {
            helper.setBackgroundRes(R.id.house_player, R.mipmap.icon_column_player);
        } else {
            helper.setBackgroundRes(R.id.house_player, R.mipmap.icon_list_player);
        }
        helper.setText(R.id.house_title, item.getString("title"));
        // For example, video_time "03:20" and column_name "Sleep" give "时长03:20  ——Sleep".
        helper.setText(R.id.house_desc, "时长" + item.getString("video_time") + "  ——" + item.getString("column_name"));

        helper.addOnClickListener(R.id.house_content);
        helper.addOnClickListener(R.id.house_more);
    }

}
