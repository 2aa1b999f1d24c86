/*
 * Binds one follow-up task row: patient name, task name, a day label and a year-month label taken
 * from the item's planDateVo, and connector lines above and below. The presenter sets lineNum on
 * each item so that the first row hides its top line and the last row hides its bottom line.
 */
package com.galtatix.media.world.home.patient.followtask.now;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtatix.media.R;

public class FollowTaskNowAdapter extends BaseQuickAdapter<FollowTaskNowItem,BaseViewHolder>{
    public FollowTaskNowAdapter(int layoutResId ) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowTaskNowItem item) {
        TextView dayTv = helper.getView(R.id.item_follow_task_now_time);
        TextView mothTv = helper.getView(R.id.item_follow_task_now_moth);
        TextView nameTv = helper.getView(R.id.item_follow_task_now_patient);
        TextView titleTv = helper.getView(R.id.item_follow_task_now_title);
        View topLine = helper.getView(R.id.item_follow_task_now_top_line);
        View bottomLine = helper.getView(R.id.item_follow_task_now_bottom_line);

          nameTv.setText(item.getPatient_name());
          titleTv.setText(item.getName());

        // Both lines are reset to visible first because row views are reused; without this, a row
        // could keep a line that was hidden for the item it showed before.
        topLine.setVisibility(View.VISIBLE);
        bottomLine.setVisibility(View.VISIBLE);
        if (item.getLineNum() == 0){
            topLine.setVisibility(View.INVISIBLE);
        }

        if (item.getLineNum() == 1){
            bottomLine.setVisibility(View.INVISIBLE);
        }
        // planDateVo must be non-null and is read as year-month-day joined by dashes; any other
        // part count leaves both date labels untouched. Example: a day part "07" shows as "7日",
        // and a month part "03" becomes "3" before "年" and "月" are added.
        String[] dates = item.getPlanDateVo().split("-");
        if (dates.length == 3){
            String day = dates[2];
            String moth = dates[1];

            // drop a leading zero, e.g. "05" -> "5"
            if (day.length() == 2){
                String one = day.substring(0, 1);
                String two = day.substring(1);
                if (one.equals("0")){
                    dayTv.setText(two+"日");
                }else {
                    dayTv.setText(day+"日");
                }
            }else {
                dayTv.setText(day+"日");
            }

            if (moth.length() == 2){
                String moth_1 = moth.substring(0, 1);
                String moth_2 = moth.substring(1);
                if (moth_1.equals("0")){
                    moth = moth_2;
                }
            }
            mothTv.setText(dates[0]+"年"+moth+"月");
        }

    }
}
