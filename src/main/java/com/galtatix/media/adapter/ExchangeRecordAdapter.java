/*
 * Fills one row per points record with its name, its time and a signed amount. setDataChange swaps
 * in a whole new list and redraws, and a null list shows as empty.
 */
package com.galtatix.media.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtatix.media.R;
import com.galtatix.media.bean.ExchangeRecordBean;

import java.util.List;

/**
 * Points history: what the points were for, when, and how many were gained ("add") or spent.
 */
public class ExchangeRecordAdapter extends BaseAdapter {

    private Context mContext;
    private List<ExchangeRecordBean> mList;

    public ExchangeRecordAdapter(Context context, List<ExchangeRecordBean> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Keeps the given list itself, so later changes to that list show at the next redraw.
     */
    public void setDataChange(List<ExchangeRecordBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ExchangeRecordBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_exchange_record, parent, false);
        }
        // The type decides only the sign: "add" with integral 20 gives "+20", while any other
        // type, null included, gives "-20"; the integral itself is printed as returned.
        ExchangeRecordBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.record_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.record_time)).setText(bean.getTime());
        ((TextView) convertView.findViewById(R.id.record_integral)).setText(("add".equals(bean.getType()) ? "+" : "-") + bean.getIntegral());
        return convertView;
    }
}
