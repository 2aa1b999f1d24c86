/*
 * Shows one task's detail from a JSON string passed in the "detail" extra. initView only looks up
 * the views and keeps the raw string. initData parses its "info" object and fills the toolbar,
 * title, description and points text. FormatSnStatus then uses status to pick the header text,
 * button style and badge image. For unfinished tasks it hands off to SwitchImage, which picks the
 * button by task_sn. Badge images are loaded from the app's assets under achieve/, named from
 * task_sn plus "_normal" or "_select".
 */
package com.galtatix.media.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.GaltaTixBase;

public class TaskDetailActivity extends BaseSwipeActivity {

    /**
     * Stays unparsed until initData.
     */
    private String mDetail;

    private ImageView mTaskImage;
    private TextView mTaskDesc, mTaskTitle, mTaskSubtitle, mTaskButton, mIntergal;

    @Override
    protected int initLayout() {
        return R.layout.activity_task_detail;
    }

    @Override
    protected void initView() {

        mDetail = getIntent().getStringExtra("detail");

        // 任务图片
        mTaskImage = (ImageView) findViewById(R.id.task_image);
        // 任务状态/进度
        mTaskDesc = (TextView) findViewById(R.id.task_desc);
        // 任务标题
        mTaskTitle = (TextView) findViewById(R.id.task_title);
        // 任务副标题
        mTaskSubtitle = (TextView) findViewById(R.id.task_subtitle);
        // 任务按钮
        mTaskButton = (TextView) findViewById(R.id.task_button);
        // 积分显示
        mIntergal = (TextView) findViewById(R.id.task_integral_info);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Needs initView to have stored mDetail first; the JSON must have an "info" object or the
        // calls below fail.
        JSONObject object = JSONObject.parseObject(mDetail);
        JSONObject info = object.getJSONObject("info");

        // The task name is used as both the toolbar title and the page title.
        _initToolbar(info.getString("name"));

        FormatSnStatus(info);
        mTaskTitle.setText(info.getString("name"));
        mTaskSubtitle.setText(info.getString("desc"));
        // The integral value is read as a string and placed inside fixed text, so a missing value
        // shows as "null".
        mIntergal.setText("可获得" + info.getString("integral") + "积分");

    }

    /**
     * 根据状态显示顶部文字描述
     * @param info
     */
    public void FormatSnStatus(JSONObject info) {
        // task_sn must be present, since startsWith is called on it in every handled status.
        String task = info.getString("task_sn");
        // getIntValue gives 0 when status is absent; any value other than 1, 2 or 3 matches no
        // case and leaves the header, button and image as the layout defines them.
        int status = info.getIntValue("status");
        switch (status) {
            case 1:
                mTaskDesc.setText("「尚未完成，仍需努力」");
                // Every task_sn that starts with buy_column, such as "buy_column_7", is reduced to
                // "buy_column", so they share one button case and one image in SwitchImage.
                if (task.startsWith("buy_column")) {
                    task = "buy_column";
                }
                SwitchImage(task, info);
                break;
            // Status 2 shows an enabled blue claim button and the "_select" badge.
            case 2:

                mTaskDesc.setText("「恭喜你获得勋章」");
                mTaskButton.setText("点击领取");
                mTaskButton.setBackgroundResource(R.drawable.shape_button_blue);
                mTaskButton.setTextColor(Color.parseColor("#ffffff"));
                mTaskButton.setEnabled(true);
                if (task.startsWith("buy_column")) {
                    ImageLoader.getInstance().displayImage("assets://achieve/buy_column_select.png", mTaskImage, GaltaTixBase.iImageOptions);
                } else {
                    ImageLoader.getInstance().displayImage("assets://achieve/"+ task +"_select.png", mTaskImage, GaltaTixBase.iImageOptions);
                }
                break;
            // Status 3 shows a gray, disabled "claimed" button with the same "_select" badge as
            // status 2.
            case 3:
                mTaskDesc.setText("「恭喜你获得勋章」");
                mTaskButton.setBackgroundResource(R.drawable.shape_button_gray);
                mTaskButton.setText("已领取");
                mTaskButton.setEnabled(false);
                if (task.startsWith("buy_column")) {
                    ImageLoader.getInstance().displayImage("assets://achieve/buy_column_select.png", mTaskImage, GaltaTixBase.iImageOptions);
                } else {
                    ImageLoader.getInstance().displayImage("assets://achieve/"+ task +"_select.png", mTaskImage, GaltaTixBase.iImageOptions);
                }
                break;
        }
    }


    /**
     * 根据类型整理图片与文字
     * @param info
     */
    public void SwitchImage(String task, JSONObject info) {

        // task is already reduced for buy_column variants by FormatSnStatus, so "buy_column" here
        // covers all of them.
        switch (task) {
            case "user_info_done":
                mTaskButton.setText("去完善");
                mTaskButton.setBackgroundResource(R.drawable.shape_button_blue);
                mTaskButton.setTextColor(Color.parseColor("#ffffff"));
                ImageLoader.getInstance().displayImage("assets://achieve/"+ task +"_normal.png", mTaskImage, GaltaTixBase.iImageOptions);
                break;
            case "buy_column":
                mTaskButton.setText("查看专栏");
                mTaskButton.setBackgroundResource(R.drawable.shape_button_blue);
                mTaskButton.setTextColor(Color.parseColor("#ffffff"));
                ImageLoader.getInstance().displayImage("assets://achieve/buy_column_normal.png", mTaskImage, GaltaTixBase.iImageOptions);
                break;

            case "share":
                mTaskButton.setText("分享医道");
                mTaskButton.setBackgroundResource(R.drawable.shape_button_blue);
                mTaskButton.setTextColor(Color.parseColor("#ffffff"));
                ImageLoader.getInstance().displayImage("assets://achieve/"+ task +"_normal.png", mTaskImage, GaltaTixBase.iImageOptions);
                break;

            // Any other task_sn shows progress instead of an action. For example, schedule 3 and
            // qty 5 give "3/5" on a gray button with gray text.
            default:
                mTaskButton.setText(info.getString("schedule") + "/" + info.getString("qty"));
                mTaskButton.setBackgroundResource(R.drawable.shape_button_gray);
                mTaskButton.setTextColor(Color.parseColor("#aaaaaa"));
                ImageLoader.getInstance().displayImage("assets://achieve/"+ task +"_normal.png", mTaskImage, GaltaTixBase.iImageOptions);

        }
    }

    @Override
    protected void onClickLoad() {

    }

}
