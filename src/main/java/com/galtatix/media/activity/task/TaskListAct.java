/*
 * Shows the task list for one honour level. It reads a MedalBean from the launching intent, titles
 * the screen with its name, and fetches that category's tasks over HTTP into a ListView. Tapping a
 * row remembers its position and opens TaskDetailAct with that TaskBean. Claiming a reward from
 * the adapter calls the reward endpoint, marks the row's status "3" and posts TaskReceiveEvent.
 * onEvent is registered on EventBus from initData until onDestroy, and any TaskReceiveEvent
 * received in that time marks the row at clickPosition with the same status.
 */
package com.galtatix.media.activity.task;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.galtatix.media.R;
import com.galtatix.media.adapter.TaskListAdapter;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.bean.MedalBean;
import com.galtatix.media.bean.TaskBean;
import com.galtatix.media.event.TaskReceiveEvent;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.util.GsonUtil;
import com.galtatix.media.util.MyLogUtils;
import com.galtatix.media.util.MyToastUtils;
import com.galtatix.media.util.OkHttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务列表
 */
public class TaskListAct extends BaseActivity {

    /**
     * 荣誉等级实体
     */
    public static final String TASK_ENTITY = "task_entity";
    @BindView(R.id.lvTask)
    ListView lvTask;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    private TaskListAdapter adapter;
    /**
     * Replaced as a whole by each successful list response, and null until the first one arrives.
     */
    private List<TaskBean> datas;
    private MedalBean medalBean;
    /**
     * Index of the row last tapped, or last claimed through toReceive; onEvent updates the row at
     * this index.
     */
    private int clickPosition;//记录点击位置

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_task_list;
    }

    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy, so the subscription lasts exactly as long
        // as the activity.
        EventBus.getDefault().register(this);
        // Requires the TASK_ENTITY extra: its name titles the screen and its category selects
        // which tasks are loaded.
        medalBean = getIntent().getParcelableExtra(TASK_ENTITY);
        tvTitle.setText(medalBean.getName());

        getAllMedal(medalBean.getCategory());

        lvTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickPosition = position;
                Bundle bundle = new Bundle();
                // The TaskBean is cast to Parcelable so it can travel in the bundle under the
                // "task_detail" key.
                bundle.putParcelable("task_detail", (Parcelable) datas.get(position));
                openActivity(TaskDetailAct.class,bundle);
            }
        });
    }

    @OnClick(R.id.ivBack)
    void goBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //改变item按钮状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskReceiveEvent event){
        // Runs on the main thread, so touching the adapter here is allowed; "3" is the same status
        // toReceive sets after a successful claim.
        datas.get(clickPosition).setStatus("3");
        adapter.setDataChange(datas);
    }

    private void getAllMedal(String category){
        Map<String, String> map = new HashMap<String, String>();
        map.put("category",category);
        // Only code 0 updates the list; other codes, JSON errors and request failures leave the
        // current list as it is.
        HttpManager.RequestByGet(this, "usertask/levelTaskList", map, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String result) {
                MyLogUtils.info("result:" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    if (code == 0) {
                        JSONArray list = object.getJSONObject("data").getJSONArray("list");
                        datas = GsonUtil.getGson().fromJson(list.toString(), new TypeToken<List<TaskBean>>(){}.getType());
                        // The first response creates and attaches the adapter and hooks its claim
                        // callback to toReceive; later responses only hand the new list to the
                        // existing adapter.
                        if (adapter == null) {
                            adapter = new TaskListAdapter(TaskListAct.this,datas);
                            lvTask.setAdapter(adapter);
                            adapter.setReceiveInterface(new TaskListAdapter.receiveInterface() {
                                @Override
                                public void onReceiveListener(String id,int position) {
                                     toReceive(id,position);
                                }
                            });
                        } else{
                            adapter.setDataChange(datas);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {

            }
        });
    }


    private void toReceive(String id,int position){
        // The dialog is dismissed in both the success and the failure callback.
        showDialog("领取中...");
        Map<String, String> map = new HashMap<String, String>();
        map.put("id",id);
        HttpManager.RequestByGet(TaskListAct.this, "usertask/reward", map, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String result) {
                MyLogUtils.info("result:" + result);
                dialogCancel();
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    if (code == 0) {
                        MyToastUtils.showShortToast(getApplicationContext(), "领取成功");
                        // position comes from the adapter's claim callback, not from
                        // clickPosition.
                        datas.get(position).setStatus("3");
                        adapter.setDataChange(datas);

                        // the event is also delivered to this activity's onEvent, which marks clickPosition
                        clickPosition = position;
                        EventBus.getDefault().post(new TaskReceiveEvent());
                    } else {
                        MyToastUtils.showShortToast(getApplicationContext(), "领取失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {
                dialogCancel();
            }
        });
    }

}
