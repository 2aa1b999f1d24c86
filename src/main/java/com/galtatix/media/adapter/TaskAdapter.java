/*
 * Binds one task row from a JSON object: an asset image picked by task_sn and status, the name,
 * description and reward points, and a button whose text, colour and click state follow the
 * status. Only status 2 registers the button as a child click, so the adapter's child-click
 * listener is what handles claiming.
 */
package com.galtatix.media.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galtatix.media.R;
import com.galtatix.media.GaltaTixBase;

import java.util.List;

public class TaskAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public TaskAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.adapter_task, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        // Logs every bound item in full through iLogger.INSTANCE.e.
        iLogger.INSTANCE.e(item.toString());
        ImageView task_image = (ImageView) helper.getView(R.id.task_image);
        String task = item.getString("task_sn");
        int status = item.getIntValue("status");
        // task_sn has to be present, or startsWith throws; every task_sn starting with buy_column
        // shares one image pair.
        if (task.startsWith("buy_column")) {
            if (status == 1) {
                ImageLoader.getInstance().displayImage("assets://achieve/" + "buy_column_normal.png", task_image, GaltaTixBase.iImageOptions);
            } else {
                ImageLoader.getInstance().displayImage("assets://achieve/" + "buy_column_select.png", task_image, GaltaTixBase.iImageOptions);
            }
        } else {
            if (status == 1) {
                ImageLoader.getInstance().displayImage("assets://achieve/" + task + "_" + "normal.png", task_image, GaltaTixBase.iImageOptions);
            } else {
                ImageLoader.getInstance().displayImage("assets://achieve/" + task + "_" + "select.png", task_image, GaltaTixBase.iImageOptions);
            }
        }
        helper.setText(R.id.task_title, item.getString("name"));
        helper.setText(R.id.task_subtitle, item.getString("desc"));
        helper.setText(R.id.task_integral_info, "可获得" + item.getString("integral") + "积分");

        TextView task_button = (TextView) helper.getView(R.id.task_button);
        // Status 1 shows "未达到目标" (target not reached), 2 shows "领取" (claim) and 3 shows "已领取"
        // (claimed); any other value leaves the button as it was last bound.
        if (status == 1) {
            task_button.setText("未达到目标");
            task_button.setTextColor(Color.parseColor("#AAAAAA"));
            task_button.setBackgroundResource(R.drawable.shape_button_gray);
        } else if (status == 2) {
            task_button.setText("领取");
            task_button.setTextColor(Color.parseColor("#FFFFFF"));
            task_button.setBackgroundResource(R.drawable.shape_button_blue);
            // Only this branch wires the button, so the child-click listener fires only for
            // claimable tasks.
            helper.addOnClickListener(R.id.task_button);
        } else if (status == 3) {
            task_button.setText("已领取");
            task_button.setTextColor(Color.parseColor("#AAAAAA"));
            task_button.setBackgroundResource(R.drawable.shape_button_gray);
        }
    }

}
