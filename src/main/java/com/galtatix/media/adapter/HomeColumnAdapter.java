/*
 * Shows expert-written columns on the home tab, with two modes chosen by constructor. In normal
 * mode each JSON item fills a card with photo, title, author, excerpt and price, and a tap opens
 * the column detail screen. In no-data mode a placeholder layout is used instead, and tapping it
 * opens the label selection screen, whatever the item holds.
 */
package com.galtatix.media.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galtatix.media.R;
import com.galtatix.media.GaltaTixBase;
import com.galtatix.media.activity.ColumnInfoActivity;
import com.galtatix.media.activity.LabelLinkRecyclerActivity;

import java.util.List;

public class HomeColumnAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    /**
     * Set only by the two-argument constructor and never changed afterwards, so one adapter stays
     * in one mode for its whole life.
     */
    private boolean mNodata = false;

    public HomeColumnAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.adapter_tabhome_column, data);
    }

    /**
     * Swaps in the placeholder layout; convert only takes the placeholder branch when nodata is
     * true.
     */
    public HomeColumnAdapter(@Nullable List<JSONObject> data, boolean nodata) {
        super(R.layout.adapter_tabhome_column_nodata, data);
        mNodata = nodata;
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        // without data the item leads to the label selection
        if (mNodata) {
            // The listener is set again on every bind, which replaces the earlier one because a
            // view holds a single click listener.
            helper.getView(R.id.nodata).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, LabelLinkRecyclerActivity.class);
                    mContext.startActivity(intent);
                }
            });

        } else {
            ImageView column_image = helper.getView(R.id.column_image);
            // Loads expert_photo asynchronously into the recycled ImageView using the shared
            // display options from GaltaTixBase.
            ImageLoader.getInstance().displayImage(item.getString("expert_photo"), column_image, GaltaTixBase.iImageOptions);

            helper.setText(R.id.column_title, item.getString("name"));
            // Name and position are joined with a middle dot, for example "Li‧Chief" from
            // expert_name "Li" and expert_position "Chief".
            helper.setText(R.id.column_author, item.getString("expert_name") + "‧" + item.getString("expert_position"));
            helper.setText(R.id.column_excerpt, item.getString("excerpt"));
            Log.e(TAG, "convert:===================== " + item.getString("price"));
            // Compares the price as text, so only the exact string "0" shows 免费; "19.9" shows "¥
            // 19.9".
            if (item.getString("price").equals("0")) {
                helper.setText(R.id.column_price, "免费");
            } else {
                helper.setText(R.id.column_price, "¥ " + item.getString("price"));
            }

            //传入专栏id查询专栏详情
            final String id = item.getString("id");
            // Both values are final so the anonymous listener below can capture them for this row.
            final String type = item.getString("type");
            helper.getView(R.id.colume_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ColumnInfoActivity.class);
                    intent.putExtra("columnId", id);
                    intent.putExtra("type", type);
                    // itemId and init are fixed values sent with every tap, so ColumnInfoActivity
                    // gets the same extras for every column except columnId and type.
                    intent.putExtra("itemId", "9999");
                    intent.putExtra("init", "shoufei");
                    mContext.startActivity(intent);
                }
            });
        }

    }

}
