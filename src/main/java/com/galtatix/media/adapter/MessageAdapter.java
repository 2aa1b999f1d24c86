/*
 * Binds message rows from JSON objects: status 0 shows the message_status view and any other value
 * hides it, and time and content are copied as text.
 */
package com.galtatix.media.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtatix.media.R;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<JSONObject,BaseViewHolder> {

    public MessageAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.adapter_message,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        if (item.getIntValue("status")==0){
            helper.setGone(R.id.message_status,true);
        }else {
            helper.setGone(R.id.message_status,false);
        }
        helper.setText(R.id.message_time,item.getString("time"));
        helper.setText(R.id.message_content,item.getString("content"));
        String id=item.getString("id");
        // The listener body is empty, so a tap on message_main is taken by the row but triggers no
        // action.
        helper.getView(R.id.message_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
