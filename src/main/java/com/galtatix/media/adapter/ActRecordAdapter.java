/*
 * Shows account transaction records, each with an icon, a signed amount, a name and a creation
 * time.
 */
package com.galtatix.media.adapter;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtatix.media.R;

import java.util.List;

public class ActRecordAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public ActRecordAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.adapter_account_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        // Only type "buy" counts as spending, shown with the book icon and a minus sign, so amount
        // "12.00" prints "-12.00". Every other type is shown as income with a plus. The type field
        // must be present, because equals is called on it.
        if(item.getString("type").equals("buy")){
            helper.setImageResource(R.id.record_image, R.mipmap.icon_record_book);
            helper.setText(R.id.record_money,"-"+ item.getString("amount"));
        }else{
            helper.setImageResource(R.id.record_image, R.mipmap.icon_record_burse);
            helper.setText(R.id.record_money,"+"+ item.getString("amount"));
        }
        helper.setText(R.id.record_title,item.getString("name"));
        helper.setText(R.id.record_time,item.getString("create_time"));
    }
}
