/*
 * Shows the issue list of a bought column's detail, using the same item_yigou_child row as the
 * child adapter but with a different background and no padding. getHolder supplies a CarNewsHolder
 * for each row. Its initView builds and caches the views, and its refreshView fills period, title
 * and time for a position.
 */
package com.galtatix.media.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galtatix.media.R;
import com.galtatix.media.adapter.base.BaseHolder;
import com.galtatix.media.adapter.base.DefaultAdapter;
import com.galtatix.media.bean.ColumnBoughtDetailBean;

import java.util.List;

public class ColumnBoughtDetailAdapter extends DefaultAdapter<ColumnBoughtDetailBean.DataBean.ListBean>{
    private Context context;
    public ColumnBoughtDetailAdapter(List<ColumnBoughtDetailBean.DataBean.ListBean> mDatas, Context context) {
        super(mDatas);
        this.context=context;
    }

    @Override
    protected BaseHolder<ColumnBoughtDetailBean.DataBean.ListBean> getHolder() {
        return new CarNewsHolder(context);
    }

    class CarNewsHolder extends BaseHolder<ColumnBoughtDetailBean.DataBean.ListBean>{
        TextView tv_title;
        TextView tv_period;
        TextView tv_time;

        public CarNewsHolder(Context context) {
            super(context);
        }

        @Override
        protected void refreshView(ColumnBoughtDetailBean.DataBean.ListBean data, int position) {
            // Values come from the adapter's datas list at the position, not from the data
            // argument, so the position must index into that list.
            tv_period.setText(datas.get(position).getPeriod());
            tv_title.setText(datas.get(position).getTitle());
            // This bean type exposes getTime, where the child adapter's bean uses getTimeX.
            tv_time.setText(datas.get(position).getTime());
        }

        @Override
        protected View initView() {
            View view = View.inflate(context, R.layout.item_yigou_child, null);
            tv_period = (TextView) view.findViewById(R.id.tv_period);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            // The home background and all-zero padding override whatever the shared layout
            // declares, so these rows look different from the same layout used by the child
            // adapter.
            view.setBackgroundResource(R.color.home_bg);
            view.setPadding(0, 0, 0, 0);
            return view;
        }
    }
}
