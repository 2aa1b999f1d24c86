/*
 * Renders the column-subscription entries from the index data as rows showing the column name,
 * price, expert photo, expert name with position, and excerpt. Each row's layout also holds a
 * nested list, which this adapter hides on every bind. getHolder creates a holder whose initView
 * caches the views and whose refreshView fills them from the adapter's datas list at the given
 * position.
 */
package com.galtatix.media.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtatix.media.R;
import com.galtatix.media.adapter.base.BaseHolder;
import com.galtatix.media.adapter.base.DefaultAdapter;
import com.galtatix.media.bean.Index;

import java.util.List;

public class ColumnSubscribeAdapter extends DefaultAdapter<Index.DataBean.ColumnSubscribeBean> {

    private Context context;

    public ColumnSubscribeAdapter(List<Index.DataBean.ColumnSubscribeBean> datas, Context context) {
        super(datas);
        this.context=context;
    }

    @Override
    protected BaseHolder<Index.DataBean.ColumnSubscribeBean> getHolder() {
        return new CarNewsHolder(context);
    }

    class CarNewsHolder extends BaseHolder<Index.DataBean.ColumnSubscribeBean> {

        TextView tv_name;
        ImageView iv_expert_photo;
        TextView tv_expert_name;
        TextView tv_price;
        TextView tv_expert_excerpt;
        ListView lv_yigou_child;

        public CarNewsHolder(Context context) {
            super(context);
        }

        @Override
        protected void refreshView(Index.DataBean.ColumnSubscribeBean data, int position) {
            // Hidden on each bind, so a recycled row never shows the nested list here.
            lv_yigou_child.setVisibility(View.GONE);
            tv_name.setText(datas.get(position).getName());
            // The price is put after a yuan sign with no formatting, e.g. a price of 9.9 becomes
            // ¥9.9.
            tv_price.setText("¥"+datas.get(position).getPrice());
            tv_expert_excerpt.setText(datas.get(position).getExcerpt());
            // Name and position are joined by a middle dot, e.g. A and B give A·B. A null part
            // prints as the word null through string concatenation.
            tv_expert_name.setText(datas.get(position).getExpert_name()+"·"+datas.get(position).getExpert_position());
            tv_expert_excerpt.setText(datas.get(position).getExcerpt());
            // A flat color stands in for the photo while it loads and when the load fails.
            Glide.with(context).load(datas.get(position).getExpert_photo()).placeholder(R.color.bg_item).error(R.color.bg_item).into(iv_expert_photo);
        }

        @Override
        protected View initView() {
            View view = View.inflate(context, R.layout.item_subscribe, null);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            iv_expert_photo = (ImageView) view.findViewById(R.id.iv_expert_photo);
            tv_expert_name = (TextView) view.findViewById(R.id.tv_expert_name);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_expert_excerpt = (TextView) view.findViewById(R.id.tv_expert_excerpt);
            lv_yigou_child = (ListView) view.findViewById(R.id.lv_yigou_child);
            return view;
        }
    }
}
