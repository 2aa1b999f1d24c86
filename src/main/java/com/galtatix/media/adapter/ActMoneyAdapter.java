/*
 * Marks one cell of the recharge amount grid as chosen. ActManageAdapter builds each cell, and
 * getView here only restyles its text view by comparing the row index with mSelect. A caller moves
 * the choice with updateSelect, which redraws every cell.
 */
package com.galtatix.media.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtatix.media.R;

import java.util.List;

/**
 * Recharge amounts; the selected one, the first until updateSelect, is drawn highlighted.
 */
public class ActMoneyAdapter extends ActManageAdapter {

    private int mSelect;

    public ActMoneyAdapter(Context context, List<String> list) {
        super(context, list);
    }

    public void updateSelect(int position) {
        mSelect = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        TextView text = (TextView) convertView.findViewById(R.id.act_grid_text);
        // A position outside the list, such as -1, leaves every cell unhighlighted.
        boolean selected = position == mSelect;
        text.setBackgroundResource(selected ? R.drawable.own5_grid_selected : R.drawable.own5_grid_normal);
        text.setTextColor(selected ? Color.WHITE : Color.parseColor("#333333"));
        return convertView;
    }
}
