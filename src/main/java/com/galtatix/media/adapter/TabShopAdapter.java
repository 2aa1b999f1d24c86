/*
 * Binds one shop column: the header comes from the item's info object and the item's list array
 * fills a nested vertical RecyclerView through TabShopItemAdapter. Images load through the
 * Universal Image Loader singleton with the shared GaltaTixBase.iImageOptions.
 */
package com.galtatix.media.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galtatix.media.R;
import com.galtatix.media.GaltaTixBase;

import java.util.List;

public class TabShopAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public TabShopAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.adapter_tabshop_column, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        // Expects both info and list to be present; if either is missing, the lookup returns null
        // and the calls on it below throw.
        JSONObject info = item.getJSONObject("info");
        ImageView column_image = (ImageView) helper.getView(R.id.column_image);
        ImageLoader.getInstance().displayImage(info.getString("expert_photo"), column_image, GaltaTixBase.iImageOptions);
        helper.setText(R.id.column_title, info.getString("name"));
        // Author line joins two fields with a middle dot, e.g. expert_name "Li" and
        // expert_position "Editor" give "Li‧Editor".
        helper.setText(R.id.column_author, info.getString("expert_name") + "‧" + info.getString("expert_position"));
        helper.setText(R.id.column_excerpt, info.getString("excerpt"));
        helper.setText(R.id.column_price, "¥ " + info.getString("price"));

        JSONArray array = item.getJSONArray("list");
        RecyclerView mItemRecycler = (RecyclerView) helper.getView(R.id.item_recycler);
        // A new item adapter and layout manager are created on every bind, so a recycled row never
        // shows a previous column's entries.
        TabShopItemAdapter mItemAdapter = new TabShopItemAdapter(array.toJavaList(JSONObject.class));
        mItemRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        mItemRecycler.setAdapter(mItemAdapter);

    }

}
