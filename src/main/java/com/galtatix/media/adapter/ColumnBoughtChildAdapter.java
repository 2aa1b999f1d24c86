/*
 * Binds each issue of a bought column to a row showing its period, title and time. initView
 * inflates item_yigou_child once per holder and caches the three TextViews, and refreshView fills
 * them for each position.
 */
package com.galtatix.media.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galtatix.media.R;
import com.galtatix.media.adapter.base.BaseHolder;
import com.galtatix.media.adapter.base.DefaultAdapter;
import com.galtatix.media.bean.ColumnBoughtBean;

import java.util.List;

public class ColumnBoughtChildAdapter extends DefaultAdapter<ColumnBoughtBean.DataBean.ListBeanX.ListBean>{
    private Context context;
    public ColumnBoughtChildAdapter(List<ColumnBoughtBean.DataBean.ListBeanX.ListBean> mDatas, Context context) {
        super(mDatas);
        this.context=context;
    }

    @Override
    protected BaseHolder<ColumnBoughtBean.DataBean.ListBeanX.ListBean> getHolder() {
        return new CarNewsHolder(context);
    }

    class CarNewsHolder extends BaseHolder<ColumnBoughtBean.DataBean.ListBeanX.ListBean>{
        TextView tv_title;
        TextView tv_period;
        TextView tv_time;

        public CarNewsHolder(Context context) {
            super(context);
        }

        @Override
        protected void refreshView(ColumnBoughtBean.DataBean.ListBeanX.ListBean data, int position) {
            // Values are read from the adapter's datas list at the given position, not from the
            // data argument, so the position must be a valid index into that list.
            tv_period.setText(datas.get(position).getPeriod());
            tv_title.setText(datas.get(position).getTitle());
            tv_time.setText(datas.get(position).getTimeX());
        }

        @Override
        protected View initView() {
            // Inflated without a parent, so the root element's layout params are not applied.
            View view = View.inflate(context, R.layout.item_yigou_child, null);
            tv_period = (TextView) view.findViewById(R.id.tv_period);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            return view;
        }
    }
}
