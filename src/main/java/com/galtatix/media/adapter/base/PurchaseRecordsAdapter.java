/*
 * Shows purchase and recharge records in rows that DefaultAdapter builds from CarNewsHolder
 * instances. initView inflates item_purchase_records during BaseHolder construction, and
 * refreshView fills name, time, a signed amount, a type icon loaded with Glide, and a separator.
 */
package com.galtatix.media.adapter.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtatix.media.R;
import com.galtatix.media.bean.PurchaseRrcordBean;

import java.util.List;

public class PurchaseRecordsAdapter extends DefaultAdapter<PurchaseRrcordBean.DataBean.ListBean> {
  private   Context context;
    public PurchaseRecordsAdapter(List<PurchaseRrcordBean.DataBean.ListBean> datas, Context context) {
        super(datas);
        this.context = context;
    }


    @Override
    protected BaseHolder<PurchaseRrcordBean.DataBean.ListBean> getHolder() {
        return new CarNewsHolder(context);
    }

    class CarNewsHolder extends BaseHolder<PurchaseRrcordBean.DataBean.ListBean>{
       TextView tv_name,tv_time,tv_amount;
       ImageView iv_type;
       View view1;

        public CarNewsHolder(Context context) {
            super(context);
        }

        @Override
        protected void refreshView(PurchaseRrcordBean.DataBean.ListBean data, int position) {
            tv_name.setText(datas.get(position).getName());
            tv_time.setText(datas.get(position).getTimeX());
            // A type of "buy" gets the book icon and a minus sign, so an amount of 30 shows as
            // -30; any other type gets the recharge icon and +30. The type must not be null, since
            // equals is called on it.
            if (datas.get(position).getType().equals("buy")) {
                Glide.with(context).load(R.drawable.iconbook).into(iv_type);
                tv_amount.setText("-"+datas.get(position).getAmount());
            } else {
                tv_amount.setText("+"+datas.get(position).getAmount());
                Glide.with(context).load(R.drawable.iconrecharge).into(iv_type);
            }
            // Hides the separator only on the last row, for example position 2 of 3. It is set
            // visible otherwise so that a reused row does not keep it hidden.
            if (position==datas.size()-1) {
                view1.setVisibility(View.GONE);
            } else {
                view1.setVisibility(View.VISIBLE);
            }

        }

        @Override
        protected View initView() {
            View view = View.inflate(context, R.layout.item_purchase_records,null);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            iv_type = (ImageView) view.findViewById(R.id.iv_type);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_amount = (TextView) view.findViewById(R.id.tv_amount);
            view1 = view.findViewById(R.id.view1);
            return view;
        }
    }
}
