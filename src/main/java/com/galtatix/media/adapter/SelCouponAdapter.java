/*
 * Lists coupons from a JSON array in a ListView, keeping one ViewHolder per row in the view's tag.
 * Each bind fills the amount, spending condition, title and expiry from the item. mType switches
 * the amount and title text to gray for every row when it equals "不可用".
 */
package com.galtatix.media.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.R;

public class SelCouponAdapter extends BaseAdapter {
    private JSONArray mArray;
    private Context mContext;
    private String mType;

    public SelCouponAdapter(Context context, JSONArray array, String type) {
        mType = type;
        // The array must not be null, since getCount calls size on it.
        mArray = array;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mArray.size();
    }

    @Override
    public JSONObject getItem(int position) {
        return mArray.getJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_select_coupon, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.initView(getItem(position));
        return convertView;
    }

    class ViewHolder {
        private TextView coupon_name;
        private TextView coupon_money;
        private TextView coupon_desc;
        private TextView coupon_time;

        public ViewHolder(View view) {
            coupon_money = view.findViewById(R.id.coupon_money);
            coupon_desc = view.findViewById(R.id.coupon_desc);
            coupon_name = view.findViewById(R.id.coupon_name);
            coupon_time = view.findViewById(R.id.coupon_time);
        }

        public void initView(JSONObject item) {
            String amount = item.getString("amount");
            // Strips ".00" so "20.00" shows as "¥ 20" while "20.50" stays as it is; replace acts
            // on every match in the string.
            amount = amount.replace(".00","");
            coupon_money.setText("¥ " + amount);
            // Type 1 or an empty full_amount shows the no-minimum text; otherwise e.g. a
            // full_amount of "100" gives "满100元可用".
            if (item.getIntValue("type") == 1 || TextUtils.isEmpty(item.getString("full_amount"))) {
                coupon_desc.setText("不限金额");
            } else
                coupon_desc.setText("满" + item.getString("full_amount") + "元可用");
            coupon_name.setText(item.getString("title"));
            coupon_time.setText(item.getString("expire_time") + "  过期");
            // The gray is never reset on a recycled row, which holds because mType is never
            // reassigned, so every row of one adapter gets the same colors.
            if (mType.equals("不可用")) {
                coupon_money.setTextColor(Color.parseColor("#999999"));
                coupon_name.setTextColor(Color.parseColor("#999999"));
            }
        }
    }
}
