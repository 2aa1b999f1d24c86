/*
 * Fills a ListView with medals, one row per MedalBean, showing its name and an image chosen by
 * MyUtils from the medal's status and task_sn. Row views are reused through a holder kept in the
 * view tag. setDataChange swaps in a new list and asks the list to redraw.
 */
package com.galtatix.media.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtatix.media.R;
import com.galtatix.media.bean.MedalBean;
import com.galtatix.media.util.MyUtils;

import java.util.List;

public class MedalAdapter extends BaseAdapter {

    private List<MedalBean> datas;
    private Context context;

    public MedalAdapter(Context context, List<MedalBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setDataChange(List<MedalBean> newData) {
        // Only the reference is replaced. getCount reads this list directly, so it must not be
        // null.
        this.datas = newData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the MedalBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.lv_medal_item, null);
            viewHolder = new ViewHolder();

            viewHolder.ivMedal = (ImageView) convertView.findViewById(R.id.ivMedal);
            viewHolder.tvMedal = (TextView) convertView.findViewById(R.id.tvMedal);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvMedal.setText(datas.get(position).getName());
        // The numeric status is turned into a String with + "" to match setMedalImage's string
        // parameter.
        MyUtils.setMedalImage(datas.get(position).getStatus() + "", datas.get(position).getTask_sn(), viewHolder.ivMedal);

        return convertView;
    }

    class ViewHolder {
        ImageView ivMedal;
        TextView tvMedal;
    }
}
