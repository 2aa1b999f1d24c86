/*
 * Turns a list of strings into grid cells, each a single TextView inflated from adapter_act_grid.
 * The list is stored as passed, not copied, so changes to it show after notifyDataSetChanged.
 */
package com.galtatix.media.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtatix.media.R;

import java.util.List;

/**
 * Text cells of the account screen's grids, one per string.
 */
public class ActManageAdapter extends BaseAdapter {

    protected Context mContext;
    protected List<String> mList;

    public ActManageAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever items are added or removed ahead of
        // a position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused and only its text is reset here, so anything else set per item
        // must also be reset at this point.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_act_grid, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.act_grid_text)).setText(getItem(position));
        return convertView;
    }
}
