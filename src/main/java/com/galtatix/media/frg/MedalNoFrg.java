/*
 * Shows the medals not yet obtained, split into level and other grids, loaded from
 * usertask/myNotHaveTaskList. initData starts the load and wires clicks that pass the tapped bean
 * to TaskListAct. A broadcast receiver registered in onStart and removed in onStop reloads on
 * UPDATE_TASK_ACTION. Each successful load replaces both lists, which the click listeners read at
 * click time, then creates or refreshes the grid adapters. Unlike the all-medals screen, no counts
 * are shown and the adapters are not cleared when the view goes away; the adapter identity check
 * handles that instead.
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

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.galtatix.media.R;
import com.galtatix.media.activity.task.TaskListAct;
import com.galtatix.media.adapter.MedalAdapter;
import com.galtatix.media.base.BaseFrg;
import com.galtatix.media.bean.MedalBean;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.util.GsonUtil;
import com.galtatix.media.util.MyLogUtils;
import com.galtatix.media.util.OkHttpUtil;
import com.galtatix.media.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未解锁
 */
public class MedalNoFrg extends BaseFrg {


    @BindView(R.id.gvGradeTask)
    MyGridView gvGradeTask;
    @BindView(R.id.gvOtherTask)
    MyGridView gvOtherTask;

    private MedalAdapter levelAdapter;
    private MedalAdapter OtherAdapter;

    private List<MedalBean> levelList = new ArrayList<>();
    private List<MedalBean> otherList = new ArrayList<>();

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.frg_medal_no, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getNoHaveMedal();
        gvGradeTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), TaskListAct.class);
                // The bean is cast to Parcelable for the extra, so MedalBean must implement it or
                // the tap throws ClassCastException.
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

    /**
     * 从后台获取没有获得的勋章
     */
    private void getNoHaveMedal() {
        HashMap<String, String> hashMap = new HashMap<>();
        HttpManager.RequestByGet(getActivity(), "usertask/myNotHaveTaskList", hashMap, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String result) {
                MyLogUtils.info("result:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        JSONArray levelArray = dataObject.getJSONArray("level");
                        // Both arrays are read before either list changes, so a response lacking
                        // one leaves both lists as they were.
                        JSONArray otherArray = dataObject.getJSONArray("other");
                        levelList = GsonUtil.getGson().fromJson(levelArray.toString(), new TypeToken<List<MedalBean>>() {
                        }.getType());
                        otherList = GsonUtil.getGson().fromJson(otherArray.toString(), new TypeToken<List<MedalBean>>() {
                        }.getType());
                        // The adapter is built once per view. Later refreshes reuse it.
                        if (levelAdapter == null || gvGradeTask.getAdapter() != levelAdapter) {
                            levelAdapter = new MedalAdapter(getContext(), levelList);
                            gvGradeTask.setAdapter(levelAdapter);
                        } else {
                            levelAdapter.setDataChange(levelList);
                        }
                        if (OtherAdapter == null || gvOtherTask.getAdapter() != OtherAdapter) {
                            OtherAdapter = new MedalAdapter(getContext(), otherList);
                            gvOtherTask.setAdapter(OtherAdapter);
                        } else {
                            OtherAdapter.setDataChange(otherList);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing key only logs the trace. A nonzero code likewise
                    // leaves the grids unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guards against registering a second receiver if onStart runs again before onStop.
        if (receiver == null) {
            receiver = new UpdateTaskReceiver();
            getContext().registerReceiver(receiver, new IntentFilter(UPDATE_TASK_ACTION));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Nulling the field after unregistering lets the next onStart register a fresh receiver,
        // so refreshes arrive only while the fragment is started.
        if (receiver != null) {
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    //启动更新勋章广播的action，更新时间
    public static final String UPDATE_TASK_ACTION = "update_task_action";

    class UpdateTaskReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads through the same create-or-refresh path that initData uses.
            getNoHaveMedal();
        }
    }

    private MedalNoFrg.UpdateTaskReceiver receiver;
}
