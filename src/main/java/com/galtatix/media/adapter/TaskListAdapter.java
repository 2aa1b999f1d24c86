/*
 * Shows tasks in a ListView with name, category, an image chosen by status and task_sn, and a
 * status button. The button's look depends on the status string "1", "2" or "3". Only status "2"
 * makes the button tappable. A tap passes the task id and position to the registered
 * receiveInterface. Row views are reused through a holder kept in the view tag.
 */
package com.galtatix.media.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtatix.media.R;
import com.galtatix.media.bean.TaskBean;
import com.galtatix.media.util.MyUtils;

import java.util.List;

public class TaskListAdapter extends BaseAdapter {

    private List<TaskBean> datas;
    private Context context;

    public TaskListAdapter(Context context, List<TaskBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setDataChange(List<TaskBean> newData) {
        // Replaces the list reference and redraws. getCount reads this list directly, so it must
        // not be null.
        this.datas = newData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the TaskBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.lv_task_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tvTaskName = (TextView) convertView.findViewById(R.id.tvTaskName);
            viewHolder.tvCateName = (TextView) convertView.findViewById(R.id.tvCateName);
            viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
            viewHolder.ivTask = (ImageView) convertView.findViewById(R.id.ivTask);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvTaskName.setText(datas.get(position).getName());
        viewHolder.tvCateName.setText(datas.get(position).getCategory_name());
        MyUtils.setMedalImage(datas.get(position).getStatus(), datas.get(position).getTask_sn(), viewHolder.ivTask);
        // A reused view may still carry the click listener from an earlier status-"2" row.
        // Clearing it first ensures that only rows bound as "2" respond.
        viewHolder.tvStatus.setOnClickListener(null);
        // Any status other than "1", "2" or "3" leaves the text, background and color that the
        // reused view already had.
        switch (datas.get(position).getStatus()) {
            case "1":
                viewHolder.tvStatus.setText("未达到目标");
                viewHolder.tvStatus.setBackgroundResource(R.drawable.gray_btn_bg);
                viewHolder.tvStatus.setTextColor(Color.parseColor("#aaaaaa"));
                break;
            case "2":
                viewHolder.tvStatus.setText("领取");
                viewHolder.tvStatus.setBackgroundResource(R.drawable.blue_ov_bg);
                viewHolder.tvStatus.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.tvStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no callback registered, the tap does nothing.
                        if (receiveInterface != null) {
                            receiveInterface.onReceiveListener(datas.get(position).getId(), position);
                        }
                    }
                });
                break;
            case "3":
                viewHolder.tvStatus.setText("已领取");
                viewHolder.tvStatus.setBackgroundResource(R.drawable.gray_btn_bg);
                viewHolder.tvStatus.setTextColor(Color.parseColor("#aaaaaa"));
                break;
        }

        return convertView;
    }

    class ViewHolder {
        TextView tvTaskName;
        TextView tvCateName;
        TextView tvStatus;
        ImageView ivTask;
    }

    public receiveInterface getReceiveInterface() {
        return receiveInterface;
    }

    public void setReceiveInterface(receiveInterface receiveInterface) {
        this.receiveInterface = receiveInterface;
    }

    /**
     * The callback for the status-"2" button. It is null until setReceiveInterface is called.
     */
    private receiveInterface receiveInterface;

    //定义接口
    public interface receiveInterface {
        /**
         * Receives the tapped task's id and its list position.
         */
        public void onReceiveListener(String model_id, int position);
    }

}
