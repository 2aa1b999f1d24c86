/*
 * Binds one row of a shop column's entry list, showing its period and title on one line and its
 * time below.
 */
package com.galtatix.media.adapter;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtatix.media.R;

import java.util.List;

public class TabShopItemAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public TabShopItemAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.adapter_tabshop_column_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        // Period "3" and title "Intro" show as "3 | Intro"; a missing field shows as "null"
        // through string concatenation.
        helper.setText(R.id.shop_item_title, item.getString("period") + " | " + item.getString("title"));
        helper.setText(R.id.shop_item_time, item.getString("time"));
    }

}
