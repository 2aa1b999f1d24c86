/*
 * Binds one free-zone entry from a JSON object: an icon chosen by its type, a title and a
 * dash-prefixed column name.
 */
package com.galtatix.media.adapter;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtatix.media.R;

import java.util.List;

public class TabHomeFreeAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public TabHomeFreeAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.adapter_tabhome_freezone_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        // getIntValue returns 0 for a missing type, so an entry with no type, or with type 1, gets
        // the icon_yinyue_mp3 background.
        if (item.getIntValue("type") == 2 || item.getIntValue("type") == 3) {
            helper.setBackgroundRes(R.id.free_type, R.mipmap.icon_shipin_mp4);
        } else {
            helper.setBackgroundRes(R.id.free_type, R.mipmap.icon_yinyue_mp3);
        }
        helper.setText(R.id.free_title, item.getString("title"));
        // A missing column_name makes getString return null, which shows as "——null".
        helper.setText(R.id.free_subtitle, "——" + item.getString("column_name"));
    }

}
