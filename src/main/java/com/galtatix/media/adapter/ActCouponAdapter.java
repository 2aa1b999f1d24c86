/*
 * Feeds coupon cards to a ListView from a fastjson array and reuses rows through a holder kept in
 * each view's tag. Each card shows the amount, the spending threshold, the title and the expiry.
 * Shareable coupons also get a share count and a button, and a tap on it hands the coupon JSON to
 * the registered OnShareClickListener. The type string given at construction applies to the whole
 * list: any value other than "usable" greys the amount and title and hides all share controls.
 */
package com.galtatix.media.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.R;

public class ActCouponAdapter extends BaseAdapter {
    private Context mContext;
    private JSONArray mArray;
    /**
     * Compared with "usable" on every bind, and equals is called on it, so it must not be null.
     */
    private String mType;
    /**
     * Receives the coupon when a share button is tapped. It has to be set through
     * setOnShareClickListener before any shareable coupon can be clicked.
     */
    public OnShareClickListener mOnShareClick;

    public ActCouponAdapter(Context context, JSONArray array,String type) {
        this.mArray = array;
        this.mType = type;
        this.mContext = context;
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
        // Child views are looked up once per inflated row. Recycled rows get their holder back
        // from the tag instead of searching again.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_account_coupon,parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        holder.initView(getItem(position));

        return convertView;
    }

    public void setOnShareClickListener(OnShareClickListener listener){
        this.mOnShareClick = listener;
    }

    class ViewHolder{
        private TextView coupon_amount;
        private TextView coupon_desc;
        private TextView coupon_title;
        private TextView coupon_time;
        private LinearLayout share_linear;
        private TextView share_count;
        private ImageView share_icon;
        private LinearLayout share_button;

        public ViewHolder(View view){
            this.coupon_amount = view.findViewById(R.id.coupon_amount);
            this.coupon_desc = view.findViewById(R.id.coupon_desc);
            this.coupon_title = view.findViewById(R.id.coupon_title);
            this.coupon_time = view.findViewById(R.id.coupon_time);
            this.share_linear = view.findViewById(R.id.share_linear);
            this.share_count = view.findViewById(R.id.share_count);
            this.share_icon = view.findViewById(R.id.share_icon);
            this.share_button = view.findViewById(R.id.share_button);
        }

        public void initView(final JSONObject object){

            // The amount is read as a double, so an amount of 5 shows as "¥ 5.0".
            this.coupon_amount.setText("¥ "+object.getDoubleValue("amount"));
            int type = object.getIntValue("type");
            // Type 1 means there is no minimum spend. Any other type shows the full_amount
            // threshold, so full_amount "100" yields the text for usable from 100 yuan.
            if(type == 1){
                this.coupon_desc.setText("不限金额");
            }else{
                this.coupon_desc.setText("满"+object.getString("full_amount")+"元可用");
            }
            this.coupon_title.setText(object.getString("title"));
            this.coupon_time.setText(object.getString("expire_time")+"  过期");

            int isShare = object.getIntValue("is_share_coupon");
            if(isShare == 1){
                this.share_count.setText(object.getString("total_num"));
                this.share_icon.setVisibility(View.VISIBLE);
                this.share_linear.setVisibility(View.VISIBLE);
                this.share_button.setVisibility(View.VISIBLE);

                // The click listener captures this bind's object, so a recycled row's button
                // reports the coupon it currently shows.
                this.share_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnShareClick.onShareClick(object);
                    }
                });

            }else{
                this.share_icon.setVisibility(View.GONE);
                this.share_linear.setVisibility(View.GONE);
                this.share_button.setVisibility(View.GONE);
            }

            // Runs after the share branch and overrides it, so a shareable coupon in a non-usable
            // list still has its share controls hidden.
            if(!mType.equals("usable")){
                coupon_amount.setTextColor(Color.parseColor("#aaaaaa"));
                coupon_title.setTextColor(Color.parseColor("#aaaaaa"));
                share_icon.setVisibility(View.GONE);
                share_linear.setVisibility(View.GONE);
                share_button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Callback for a share tap, receiving the coupon's full JSON object.
     */
    public interface OnShareClickListener{
        void onShareClick(JSONObject object);
    }
}
