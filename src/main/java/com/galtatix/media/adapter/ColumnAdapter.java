/*
 * Lists the episodes of a column, each titled "period | title" with a line for time and duration.
 * The type string chooses the markers: type "1" shows the content and more controls on every row
 * with no free or lock marker. Otherwise each row is marked free or locked by its is_free_zone
 * field. Taps on the content and more controls reach the caller through the base adapter's
 * child-click handling.
 */
package com.galtatix.media.adapter;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtatix.media.R;

import java.util.List;

public class ColumnAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    private int mIndex;
    private String mType;

    public ColumnAdapter(@Nullable List<JSONObject> data,String type,int index) {
        super(R.layout.adapter_column_list, data);
        this.mIndex = index;
        this.mType = type;
    }

    @Override
    protected void convert(final BaseViewHolder helper, JSONObject item) {
        String title = item.getString("period")+" | "+item.getString("title");
        helper.setText(R.id.column_title,title);
        String subtitle = item.getString("time")+"  "+item.getString("video_time");
        helper.setText(R.id.column_subtitle,subtitle);

        if(mType.equals("1")){
            // Here setGone(id, true) makes a view visible and false hides it, so type "1" rows
            // hide both markers and show both controls.
            helper.setGone(R.id.column_free,false);
            helper.setGone(R.id.column_lock,false);
            helper.setGone(R.id.column_content,true);
            helper.setGone(R.id.column_more,true);
        }else{
            // An is_free_zone of "1" shows the free marker with both controls. Any other value
            // shows only the lock marker and hides the controls.
            if(item.getString("is_free_zone").equals("1")){
                helper.setGone(R.id.column_free,true);
                helper.setGone(R.id.column_lock,false);
                helper.setGone(R.id.column_content,true);
                helper.setGone(R.id.column_more,true);
            }else{
                helper.setGone(R.id.column_free,false);
                helper.setGone(R.id.column_lock,true);
                helper.setGone(R.id.column_content,false);
                helper.setGone(R.id.column_more,false);
            }
        }

        // The running flag of each item decides whether column_image is visible on that row.
        if(item.getBooleanValue("running")){
            helper.setGone(R.id.column_image,true);
        }else{
            helper.setGone(R.id.column_image,false);
        }

        helper.addOnClickListener(R.id.column_content);
        helper.addOnClickListener(R.id.column_more);
    }

    /**
     * Stores the index and then rebinds every visible row.
     */
    public void setPlayerIndex(int index) {
        mIndex = index;
        this.notifyDataSetChanged();
    }
}
