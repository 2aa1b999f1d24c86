/*
 * Shows one task's details and lets the user claim its medal. initData first fills the screen from
 * the TaskBean passed in the intent. On every onResume the current task info is fetched from the
 * server, and the description, status line and action button are redrawn from that reply. Each
 * status maps to a button state: disabled, a shortcut to another screen, or a claim button that
 * calls toReceive. A successful claim marks the local bean as status "3", redraws the button and
 * medal, and notifies other components by both an event and a broadcast.
 */
package com.galtatix.media.activity.task;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtatix.media.MainActivity;
import com.galtatix.media.R;
import com.galtatix.media.activity.EditDataActivity;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.bean.TaskBean;
import com.galtatix.media.event.TaskReceiveEvent;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.util.GsonUtil;
import com.galtatix.media.util.MyLogUtils;
import com.galtatix.media.util.MyToastUtils;
import com.galtatix.media.util.MyUtils;
import com.galtatix.media.util.OkHttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务详情
 */
public class TaskDetailAct extends BaseActivity {
    /**
     * Intent extra key under which callers pass the Parcelable TaskBean; initData reads it without
     * a check, so starting the screen without it fails at the first getter.
     */
    public static final String TASK_DETAIL = "task_detail";

    @BindView(R.id.ivTask)
    ImageView ivTask;

    @BindView(R.id.tvType)
    TextView tvType;

    @BindView(R.id.tvTaskName)
    TextView tvTaskName;

    @BindView(R.id.tvDes)
    TextView tvDes;

    @BindView(R.id.tvTaskBtn)
    TextView tvTaskBtn;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Bean taken from the intent; it supplies the id used when claiming and holds the status
     * updated after a successful claim.
     */
    private TaskBean taskBean;

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_task_detail;
    }

    @Override
    protected void initData() {
        taskBean = getIntent().getParcelableExtra(TASK_DETAIL);
        tvTitle.setText(taskBean.getName());
        // setMedalImage picks the image from status and task_sn; it is called again after a claim
        // with the new status.
        MyUtils.setMedalImage(taskBean.getStatus(), taskBean.getTask_sn(), ivTask);
        // An empty or unrecognised status leaves the button in its layout default, though the
        // server reply fetched in onResume may still change it.
        if (!TextUtils.isEmpty(taskBean.getStatus())) {
            // Status "1": the task is unfinished, so the button is greyed and disabled.
            if ("1".equals(taskBean.getStatus())) {
                tvType.setText("「尚未完成，仍需努力」");
                tvTaskBtn.setBackgroundResource(R.drawable.gray_btn_bg);
                tvTaskBtn.setEnabled(false);
            } else if ("2".equals(taskBean.getStatus())) {
                tvType.setText("「恭喜你获得勋章」");
                tvTaskBtn.setText("点击领取");
                tvTaskBtn.setBackgroundResource(R.drawable.shape_button_blue);
                tvTaskBtn.setTextColor(Color.parseColor("#ffffff"));
                tvTaskBtn.setEnabled(true);
                tvTaskBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toReceive(taskBean.getId());
                    }
                });
            } else if ("3".equals(taskBean.getStatus())) {
                tvType.setText("「恭喜你获得勋章」");
                tvTaskBtn.setBackgroundResource(R.drawable.gray_btn_bg);
                tvTaskBtn.setText("已领取");
                tvTaskBtn.setEnabled(false);
            }
        }
        tvTaskName.setText(taskBean.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refetched on each resume so the button reflects progress made in screens opened from
        // here, such as EditDataActivity.
        getTaskDetail(taskBean.getTask_sn(), taskBean.getId());
    }

    @OnClick({R.id.navigation_left})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_left:// 返回
                finish();
                break;

            default:
                break;
        }
    }


    /**
     * The task's id is sent as the column id parameter.
     */
    private void getTaskDetail(String task_sn, String column_id) {
        Map<String, String> map = new HashMap<>();
        map.put("task_sn", task_sn);
        map.put("column_id", column_id);
        // Only a reply with code 0 and a data.info object updates the screen; a missing key raises
        // JSONException, which is caught and logged, and onFailure leaves the screen as initData
        // drew it.
        HttpManager.RequestByGet(this, "usertask/taskDetail", map, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                MyLogUtils.info( "result:" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getInt("code") == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject info = data.getJSONObject("info");
                        TaskBean tBean = GsonUtil.fromJson(info.toString(), TaskBean.class);
                        tvDes.setText(tBean.getDesc());
                        // For an unfinished task the button depends on task_sn: two known tasks
                        // get an enabled shortcut to the screen where they can be completed, and
                        // every other task shows its progress as schedule/qty, e.g. schedule 2 and
                        // qty 5 display "2/5".
                        if ("1".equals(tBean.getStatus())) {
                            if("user_info_done".equals(tBean.getTask_sn())){
                                tvTaskBtn.setEnabled(true);
                                tvTaskBtn.setText("去完善");
                                tvTaskBtn.setTextColor(Color.parseColor("#ffffff"));
                                tvTaskBtn.setBackgroundResource(R.drawable.shape_button_blue);
                                tvTaskBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openActivity(EditDataActivity.class);
                                    }
                                });

                            }else if("buy_column".equals(tBean.getTask_sn())){
                                tvTaskBtn.setEnabled(true);
                                tvTaskBtn.setText("查看专栏");
                                tvTaskBtn.setTextColor(Color.parseColor("#ffffff"));
                                tvTaskBtn.setBackgroundResource(R.drawable.shape_button_blue);
                                tvTaskBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // MainActivity is opened with the extra fragmentNo set to
                                        // 1.
                                        startActivity(new Intent(TaskDetailAct.this, MainActivity.class).putExtra("fragmentNo", 1));
                                    }
                                });

                            }else {
                                tvTaskBtn.setEnabled(false);
                                tvType.setText("「尚未完成，仍需努力」");
                                tvTaskBtn.setBackgroundResource(R.drawable.gray_btn_bg);
                                tvTaskBtn.setText(tBean.getSchedule()+"/"+tBean.getQty());
                            }

                        } else if ("2".equals(tBean.getStatus())) {

                            tvTaskBtn.setEnabled(true);
                            tvType.setText("「恭喜你获得勋章」");
                            tvTaskBtn.setText("点击领取");
                            tvTaskBtn.setTextColor(Color.parseColor("#ffffff"));
                            tvTaskBtn.setBackgroundResource(R.drawable.shape_button_blue);
                            tvTaskBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Claims with the id of the bean passed in the intent, not the
                                    // one parsed from this reply.
                                    toReceive(taskBean.getId());
                                }
                            });
                        } else if ("3".equals(tBean.getStatus())) {
                            tvTaskBtn.setEnabled(false);
                            tvType.setText("「恭喜你获得勋章」");
                            tvTaskBtn.setBackgroundResource(R.drawable.gray_btn_bg);
                            tvTaskBtn.setText("已领取");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    private void toReceive(String id){// 领取勋章
        // The progress dialog is closed in both callbacks, before the reply is parsed, so a
        // malformed reply cannot leave it open.
        showDialog("领取中...");
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        HttpManager.RequestByGet(this, "usertask/reward", map, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                MyLogUtils.info( "result:" + json);
                dialogCancel();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getInt("code") == 0) {
                        MyToastUtils.showShortToast(getApplicationContext(), "领取成功");
                        // Updating the bean's status first lets setMedalImage below draw the
                        // claimed medal, and keeps taskBean in step with the button.
                        taskBean.setStatus("3");
                        tvType.setText("「恭喜你获得勋章」");
                        tvTaskBtn.setBackgroundResource(R.drawable.gray_btn_bg);
                        tvTaskBtn.setText("已领取");
                        tvTaskBtn.setTextColor(Color.parseColor("#aaaaaa"));
                        tvTaskBtn.setEnabled(false);
                        MyUtils.setMedalImage(taskBean.getStatus(), taskBean.getTask_sn(), ivTask);
                        // Both an EventBus TaskReceiveEvent and the "update_task_action" broadcast
                        // are sent, so listeners of either kind can react to the claim.
                        EventBus.getDefault().post(new TaskReceiveEvent());
                        sendBroadcast(new Intent("update_task_action"));
                    } else {
                        // Any nonzero code only shows a failure toast; the button stays enabled,
                        // so the user can try again.
                        MyToastUtils.showShortToast(getApplicationContext(), "领取失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                dialogCancel();
                // The error text from the HTTP layer is shown to the user unchanged.
                MyToastUtils.showShortToast(getApplicationContext(), error);
            }
        });
    }
}
