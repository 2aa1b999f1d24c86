/*
 * Binds column rows from JSON objects: the expert photo is loaded through the shared image loader
 * with the app-wide display options, and name, author line and excerpt are copied as text. A price
 * of exactly "0" shows "免费", and any other price gets a "¥ " prefix.
 */
package com.galtatix.media.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galtatix.media.R;
import com.galtatix.media.GaltaTixBase;

import java.util.List;

public class TabColumnAdapter extends BaseQuickAdapter<JSONObject,BaseViewHolder> {

    public TabColumnAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.adapter_tabhome_column,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        ImageView column_image = helper.getView(R.id.column_image);
        ImageLoader.getInstance().displayImage(item.getString("expert_photo"),column_image, GaltaTixBase.iImageOptions);
        helper.setText(R.id.column_title,item.getString("name"));
        // Joins expert_name and expert_position with a middle dot, e.g. "name" and "title" give
        // "name‧title".
        helper.setText(R.id.column_author,item.getString("expert_name")+"‧"+item.getString("expert_position"));
        helper.setText(R.id.column_excerpt,item.getString("excerpt"));
        // The match is on the exact string, so "0.00" shows as "¥ 0.00"; price must be present,
        // because equals is called on it.
        if (item.getString("price").equals("0")){
            helper.setText(R.id.column_price,"免费");
        }else {
            helper.setText(R.id.column_price,"¥ "+item.getString("price"));
        }
    }
}
