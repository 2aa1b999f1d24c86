/*
 * Shows coupons in a list through a plain BaseAdapter. getView inflates item_coupon only for a new
 * row, keeps its widgets in a ViewHolder2 stored as the row's tag, and on every call refills
 * amount, title, usage rule and expiry. The type given to the constructor fixes the colour scheme
 * for all rows, while setDataChanges swaps in a new list and asks the list to redraw.
 */
package com.galtatix.media.adapter.base;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtatix.media.R;
import com.galtatix.media.bean.CouponBean;

import java.util.List;

public class CouponAdapter extends BaseAdapter {

    private Context context;
    private List<CouponBean> datas;

    /**
     * A value of 0 draws rows in the highlighted scheme; any other value draws them all grey.
     */
    private int type;

    public CouponAdapter(List<CouponBean> datas, int type, Context context) {
        this.context = context;
        this.datas = datas;
        this.type = type;

    }

    /**
     * Stores the passed reference, so later changes to that list show after the next notify.
     */
    public void setDataChanges(List<CouponBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public CouponBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so an entry's id changes when entries before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder2 holder;
        final CouponBean bean = datas.get(position);
        // Only a fresh row is inflated and looked up; a recycled row reuses the holder from its
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon, null);
            holder = new ViewHolder2();
            holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_expire_time = (TextView) convertView.findViewById(R.id.tv_expire_time);
            holder.tv_full_amount = (TextView) convertView.findViewById(R.id.tv_full_amount);
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        holder.tv_amount.setText("¥ " + bean.getAmount());
        holder.tv_type.setText(bean.getTitle());
        // A coupon type of 1 has no minimum spend; otherwise, for a full amount of 100, the text
        // reads 满100元可用.
        if (bean.getType() == 1) {
            holder.tv_full_amount.setText("不限金额");
        } else {
            holder.tv_full_amount.setText("满" + bean.getFull_amount() + "元可用");
        }
        holder.tv_expire_time.setText(bean.getExpire_time());

        // Colours are set in both branches so a recycled row keeps none from its earlier use.
        if (type == 0) {
            holder.tv_amount.setTextColor(Color.parseColor("#FF2959"));
            holder.tv_type.setTextColor(Color.parseColor("#333333"));
            holder.tv_full_amount.setTextColor(Color.parseColor("#aaaaaa"));
            holder.tv_expire_time.setTextColor(Color.parseColor("#aaaaaa"));
        } else {
            holder.tv_amount.setTextColor(Color.parseColor("#aaaaaa"));
            holder.tv_type.setTextColor(Color.parseColor("#aaaaaa"));
            holder.tv_full_amount.setTextColor(Color.parseColor("#aaaaaa"));
            holder.tv_expire_time.setTextColor(Color.parseColor("#aaaaaa"));
        }


        return convertView;
    }

    public final class ViewHolder2 {
        TextView tv_amount;
        TextView tv_type;
        TextView tv_expire_time;
        TextView tv_full_amount;
        LinearLayout ll_item;

    }

}
