/*
 * Binds each JSON item to a row of a free-content list. The row's icon depends on the integer type
 * field, and its title and description come from string fields. Taps on the content and more areas
 * are not handled here; they are registered as child clicks that the base adapter passes on to its
 * child-click listener.
 */
package com.galtatix.media.adapter;

import android.support.annotation.Nullable;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtatix.media.R;

import java.util.List;

public class FreeMoreAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public FreeMoreAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.adapter_free_more, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        // types 2 and 3 get the video icon, everything else the audio icon
        if (item.getIntValue("type") == 2 || item.getIntValue("type") == 3) {
            helper.setBackgroundRes(R.id.free_type, R.mipmap.icon_shipin_mp4);
        } else {
            helper.setBackgroundRes(R.id.free_type, R.mipmap.icon_yinyue_mp3);
        }
        // Logs the whole item at error level for every bound row.
        iLogger.INSTANCE.e(item.toString());
        helper.setText(R.id.free_title, item.getString("title"));
        // The line reads time, two spaces, 时长 and video_time, two spaces, a dash and column_name;
        // any null field prints as the text null.
        helper.setText(R.id.free_desc, item.getString("time") + "  时长" + item.getString("video_time") + "  ——" + item.getString("column_name"));

        // Both ids must exist in adapter_free_more; the screen that owns the adapter tells the two
        // areas apart by view id.
        helper.addOnClickListener(R.id.column_content);
        helper.addOnClickListener(R.id.column_more);
    }
}
