/*
 * Lists points-history records, each showing a name, a time and a signed point amount taken from
 * its JSON item.
 */
package com.galtatix.media.adapter;

import android.support.annotation.Nullable;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtatix.media.R;

import java.util.List;

public class IntegralRecordAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public IntegralRecordAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.adapter_integral_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        iLogger.INSTANCE.e(item.toString());
        helper.setText(R.id.record_title, item.getString("name"));
        helper.setText(R.id.record_desc, item.getString("time"));
        // The sign comes only from type: "add" with integral 50 shows "+50", and any other type
        // shows "-50".
        helper.setText(R.id.record_integral, (item.getString("type").equals("add") ? "+" : "-") + item.getIntValue("integral") );
    }
}
