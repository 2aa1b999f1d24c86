/*
 * Presents exchange options in a ListView as cards of money in yuan and integral in points, with
 * one selected card highlighted. Selection is a single index: setChoiceItem stores it and redraws
 * so that only that card has the blue background, and getChoiceItem returns that card's JSON.
 */
package com.galtatix.media.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.R;

import java.util.List;

public class ConvertAdapter extends BaseAdapter {

    private Context mContext;
    private List<JSONObject> mList;
    /**
     * Defaults to 0, so the first option counts as selected until setChoiceItem is called.
     * getChoiceItem throws IndexOutOfBoundsException if the list is empty or the stored index is
     * past the end.
     */
    private int mChoiceItem;

    public ConvertAdapter(Context context, List<JSONObject> list) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public JSONObject getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_convert,parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // The position is passed so the holder can compare it with the selected index.
        holder.initView(getItem(position),position);

        return convertView;
    }

    public void setChoiceItem(int position){
        this.mChoiceItem = position;
        this.notifyDataSetChanged();
    }

    public JSONObject getChoiceItem(){
        return getItem(mChoiceItem);
    }

    class ViewHolder{

        private LinearLayout convertBody;
        private TextView convertTitle;
        private TextView convertDesc;

        public ViewHolder(View view){
            this.convertBody = view.findViewById(R.id.convert_body);
            this.convertTitle = view.findViewById(R.id.convert_title);
            this.convertDesc = view.findViewById(R.id.convert_desc);
        }

        public void initView(JSONObject object,int position){

            // Both branches set the background and the title colour, so a recycled card never
            // keeps a previous highlight.
            if(mChoiceItem == position){
                convertBody.setBackgroundResource(R.drawable.shape_button_blue);
                convertTitle.setTextColor(Color.parseColor("#FFFFFF"));
            }else{
                convertBody.setBackgroundResource(R.drawable.shape_button_white_gray_border);
                convertTitle.setTextColor(Color.parseColor("#333333"));
            }

            // Money "10" and integral "1000" show as "10元" and "1000积分".
            this.convertTitle.setText(object.getString("money")+"元");
            this.convertDesc.setText(object.getString("integral")+"积分");
        }
    }
}
