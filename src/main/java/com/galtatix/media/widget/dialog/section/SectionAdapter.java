/*
 * Feeds a list of strings to a kankan wheel, one row per element: the base text adapter inflates
 * item_view for each row and puts getItemText into its tempValue view, using the given selected
 * and unselected sizes and colors.
 */
package com.galtatix.media.widget.dialog.section;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galtatix.media.base.R;

import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class SectionAdapter extends AbstractWheelTextAdapter {

    List<String> list;
    protected SectionAdapter(Context context, List<String> list, int current, int selTextSize, int unSelTextSize, int selTextColor, int unSelTextColor)
    {
        super(context, R.layout.item_view, 0, current, selTextSize, unSelTextSize, selTextColor, unSelTextColor);
        this.list = list;
        setItemTextResource(R.id.tempValue);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        return super.getItem(index, convertView, parent);
    }

    /**
     * 有几项内容
     * @return
     */
    @Override
    public int getItemsCount() {
        return list.size();
    }

    /**
     * 返回每一项的内容
     * @param index
     * @return
     */
    @Override
    protected CharSequence getItemText(int index) {
        // Joining with an empty string makes a null element show as the text "null" rather than a
        // null value.
        return "" + list.get(index);
    }
}
