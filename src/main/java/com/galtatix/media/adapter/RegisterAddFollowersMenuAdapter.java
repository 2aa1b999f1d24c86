/*
 * Draws one menu row per department name, giving the row at selectItem a white background and blue
 * text and the rest grey. Each row's badge reads the count stored under that name in countMap,
 * which is shared with the main adapter, so the badges follow the map and change once the list
 * redraws.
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

import java.util.List;
import java.util.Map;

/**
 * Department menu on the left of the follow screen: the selected department is highlighted, and
 * each shows how many of its labels are chosen (countMap, by name) when there are any.
 */
public class RegisterAddFollowersMenuAdapter extends BaseAdapter {

    private Context context;
    private List<String> menuList;
    private Map<String, Integer> countMap;
    /**
     * Defaults to 0, so the first department starts selected.
     */
    private int selectItem;

    public RegisterAddFollowersMenuAdapter(Context context, List<String> menuList, Map<String, Integer> countMap) {
        this.context = context;
        this.menuList = menuList;
        this.countMap = countMap;
    }

    /**
     * Only stores the index; the highlight moves once the list redraws, for example after
     * notifyDataSetChanged.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public int getCount() {
        return menuList.size();
    }

    @Override
    public String getItem(int position) {
        return menuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_register_followers_menu, parent, false);
        }
        String name = menuList.get(position);
        TextView nameText = (TextView) convertView.findViewById(R.id.followers_menu_name);
        TextView countText = (TextView) convertView.findViewById(R.id.followers_menu_count);
        nameText.setText(name);
        boolean selected = position == selectItem;
        convertView.setBackgroundColor(selected ? Color.WHITE : Color.parseColor("#F5F5F5"));
        nameText.setTextColor(selected ? Color.parseColor("#1495EB") : Color.parseColor("#333333"));
        Integer count = countMap.get(name);
        // A missing name gives null, printed as "null", but the next line hides the badge in that
        // case and for 0, so only counts of 1 or more show.
        countText.setText(String.valueOf(count));
        countText.setVisibility(count != null && count > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
