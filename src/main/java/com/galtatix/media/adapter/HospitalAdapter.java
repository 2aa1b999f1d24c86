/*
 * Fills each row of a hospital list with the name field of its JSON item and binds nothing else.
 */
package com.galtatix.media.adapter;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtatix.media.R;

import java.util.List;

public class HospitalAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public HospitalAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.adapter_hospital, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        helper.setText(R.id.hospital_name, item.getString("name"));

    }

}
