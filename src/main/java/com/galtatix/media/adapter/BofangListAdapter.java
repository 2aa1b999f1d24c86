/*
 * Lists media titles with their durations and colours the title at mPosition blue, while every
 * other title stays dark grey. The starting index comes from the constructor, and setDataChanges
 * moves it and redraws, so at most one row is coloured at a time.
 */
package com.galtatix.media.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtatix.media.R;
import com.galtatix.media.bean.MediaBean;

import java.util.List;

/**
 * The play list; the item at the playing position is drawn highlighted.
 */
public class BofangListAdapter extends BaseAdapter {

    private Context mContext;
    private List<MediaBean> mList;
    /**
     * Index of the row to colour; a value outside 0 to size-1 colours no row.
     */
    private int mPosition;

    public BofangListAdapter(Context context, List<MediaBean> list, int position) {
        mContext = context;
        mList = list;
        mPosition = position;
    }

    public void setDataChanges(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list never asks getView for a row.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public MediaBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bofang_list, parent, false);
        }
        MediaBean bean = mList.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.bofang_title);
        title.setText(bean.getTitle());
        // The colour is set on both branches because a recycled row may still carry the highlight
        // from the row it showed before.
        title.setTextColor(position == mPosition ? Color.parseColor("#1495EB") : Color.parseColor("#333333"));
        ((TextView) convertView.findViewById(R.id.bofang_time)).setText(bean.getVideo_time());
        return convertView;
    }
}
