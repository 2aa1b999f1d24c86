/*
 * Lists departments, each with its name and a nested grid of its labels. Every bind builds a fresh
 * RegisterAddFollowersMainItemAdapter for the grid from the department's sub list. It hands that
 * adapter the same ids set, menu adapter and count map this adapter was given, so every grid and
 * the menu work on one shared selection state.
 */
package com.galtatix.media.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtatix.media.R;
import com.galtatix.media.beans.LinkLabelBean;
import com.galtatix.media.widget.layout.IScrolGridView;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One row per department: its name above a grid of its labels, which share the chosen ids and the
 * per-department counts with the menu.
 */
public class RegisterAddFollowersMainAdapter extends BaseAdapter {

    private Context context;
    private List<LinkLabelBean> homeList;
    private Set<String> ids;
    private RegisterAddFollowersMenuAdapter menuAdapter;
    private Map<String, Integer> countMap;

    public RegisterAddFollowersMainAdapter(Context context, List<LinkLabelBean> homeList, Set<String> ids,
                                           RegisterAddFollowersMenuAdapter menuAdapter, Map<String, Integer> countMap) {
        this.context = context;
        this.homeList = homeList;
        this.ids = ids;
        this.menuAdapter = menuAdapter;
        this.countMap = countMap;
    }

    @Override
    public int getCount() {
        // homeList must not be null; an empty list shows no rows.
        return homeList.size();
    }

    @Override
    public LinkLabelBean getItem(int position) {
        return homeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_register_followers_main, parent, false);
        }
        LinkLabelBean bean = homeList.get(position);
        ((TextView) convertView.findViewById(R.id.followers_main_title)).setText(bean.getName());
        IScrolGridView grid = (IScrolGridView) convertView.findViewById(R.id.followers_main_grid);
        // Replacing the grid's adapter on every bind makes a recycled row show this department's
        // labels, not those of the row it last held.
        grid.setAdapter(new RegisterAddFollowersMainItemAdapter(context, bean.getSubList(), ids, menuAdapter, countMap));
        return convertView;
    }
}
