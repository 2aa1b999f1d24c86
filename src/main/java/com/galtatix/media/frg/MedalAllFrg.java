/*
 * Shows every medal in two grids, level and other, each with a completed/total label, loaded from
 * the usertask/myTaskList endpoint. initData starts the first load and wires grid clicks that open
 * TaskListAct with the tapped bean. A broadcast receiver, live from onStart to onDestroyView,
 * reloads on UPDATE_TASK_ACTION. Each successful load replaces levelList and otherList, which the
 * click listeners read at click time, and then either creates the adapters or feeds them the new
 * lists. EventBus registration spans initData to onDestroy.
 */
package com.galtatix.media.frg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.galtatix.media.R;
import com.galtatix.media.activity.task.TaskListAct;
import com.galtatix.media.adapter.MedalAdapter;
import com.galtatix.media.base.BaseFrg;
import com.galtatix.media.bean.MedalBean;
import com.galtatix.media.event.TaskReceiveEvent;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.util.GsonUtil;
import com.galtatix.media.util.MyLogUtils;
import com.galtatix.media.util.OkHttpUtil;
import com.galtatix.media.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有
 */
public class MedalAllFrg extends BaseFrg {

    @BindView(R.id.gvGradeTask)
    MyGridView gvGradeTask;
    @BindView(R.id.gvOtherTask)
    MyGridView gvOtherTask;
    @BindView(R.id.tvGradleNum)
    TextView tvGradleNum;
    @BindView(R.id.tvOtherNumber)
    TextView tvOtherNumber;

    /**
     * Created on the first successful response after the view is created. Later responses pass the new list through
     * setDataChange instead of building another adapter.
     */
    private MedalAdapter levelAdapter;
    private MedalAdapter OtherAdapter;


    private List<MedalBean> levelList = new ArrayList<>();
    private List<MedalBean> otherList = new ArrayList<>();
    /**
     * Set only by clicks on the level grid.
     */
    private int clickPositon;

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.frg_medal_all, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The isRegistered guard keeps a second initData call from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getAllMedal();
        gvGradeTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickPositon = position;
                Intent intent = new Intent(getContext(), TaskListAct.class);
                // The bean is cast to Parcelable for the extra, so MedalBean must implement it or
                // the click throws ClassCastException.
                intent.putExtra("task_entity", (Parcelable) levelList.get(position));
                startActivity(intent);
            }
        });

        gvOtherTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), TaskListAct.class);
                intent.putExtra("task_entity", (Parcelable) otherList.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskReceiveEvent event) {
    }


    /**
     * 从后台获取所有勋章
     */
    private void getAllMedal() {
        HashMap<String, String> hashMap = new HashMap<>();
        HttpManager.RequestByGet(getActivity(), "usertask/myTaskList", hashMap, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String result) {
                MyLogUtils.info("result:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {

                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        JSONArray levelArray = dataObject.getJSONArray("level");
                        // Both arrays are read before either list is replaced, so a response
                        // without "other" throws here and leaves both lists and labels as they
                        // were.
                        JSONArray otherArray = dataObject.getJSONArray("other");
                        levelList = GsonUtil.getGson().fromJson(levelArray.toString(), new TypeToken<List<MedalBean>>() {
                        }.getType());
                        otherList = GsonUtil.getGson().fromJson(otherArray.toString(), new TypeToken<List<MedalBean>>() {
                        }.getType());
                        // Each label reads completed over total. For statuses 0, 2 and 3 the label
                        // is 2/3, and an empty array gives 0/0.
                        tvGradleNum.setText(getHasGetNumber(levelList) + "/" + levelList.size());
                        tvOtherNumber.setText(getHasGetNumber(otherList) + "/" + otherList.size());

                        if (levelAdapter == null) {
                            levelAdapter = new MedalAdapter(getContext(), levelList);
                            gvGradeTask.setAdapter(levelAdapter);
                        } else {
                            levelAdapter.setDataChange(levelList);
                        }
                        if (OtherAdapter == null) {
                            OtherAdapter = new MedalAdapter(getContext(), otherList);
                            gvOtherTask.setAdapter(OtherAdapter);
                        } else {
                            OtherAdapter.setDataChange(otherList);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing key only logs the trace, and the views keep
                    // their previous content. A nonzero code likewise changes nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {

            }
        });
    }

    /**
     * 根据list数据，将其中已完成的个数统计出来
     */
    private int getHasGetNumber(List<MedalBean> list) {
        int number = 0;
        // Null or empty input returns 0 without looping.
        if (list == null || list.size() == 0)
            return 0;
        for (MedalBean bean : list) {
            // Only status values above 1 count as obtained, so 0 and 1 are skipped.
            if (bean.getStatus() > 1)
                number++;
        }
        return number;
    }


    @Override
    public void onStart() {
        super.onStart();
        // The null check stops a second onStart from registering another receiver while one is
        // live.
        if (receiver == null) {
            receiver = new UpdateTaskReceiver();
            getContext().registerReceiver(receiver, new IntentFilter(UPDATE_TASK_ACTION));
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the adapters makes the next successful load after a new view build fresh
        // adapters for the new grids, instead of updating ones attached to the old grids.
        levelAdapter = null;
        OtherAdapter = null;
        if (receiver != null) {
            // Unregistering here and nulling the field lets onStart register again once a new view
            // starts.
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    //启动更新勋章广播的action，更新时间
    public static final String UPDATE_TASK_ACTION = "update_task_action";

    class UpdateTaskReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast issues a new request, and its result goes through the same
            // create-or-update adapter path as the first load.
            getAllMedal();
        }
    }

    private UpdateTaskReceiver receiver;

}
