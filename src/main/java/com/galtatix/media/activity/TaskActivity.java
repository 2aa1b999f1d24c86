/*
 * Shows the list of tasks for one category and routes taps to reward and detail requests. initView
 * parses the "task" extra, and initData later reads its "category" to ask TaskPresenter for the
 * list. showTask, updateTask and jumpToDetail are the TaskContract.View callbacks. showTask builds
 * the list and its click handlers. updateTask marks one row as claimed, and jumpToDetail opens
 * TaskDetailActivity with a detail JSON string.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import cn.melnovio.itooler.iStatusBar;
import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.adapter.TaskAdapter;
import com.galtatix.media.contract.TaskContract;
import com.galtatix.media.presenter.TaskPresenter;

import java.util.ArrayList;
import java.util.List;

public class TaskActivity extends BaseSwipeActivity implements TaskContract.View {

    private TaskAdapter mTaskAdapter;
    private RecyclerView mTaskRecycler;

    private Toolbar mToolBar;
    private RelativeLayout mToolback;
    private TaskPresenter mPresenter;

    /**
     * Replaced by each showTask call and handed to the adapter, so an index into this list is the
     * same as an adapter position in updateTask.
     */
    private List<JSONObject> mTaskList;
    private JSONObject mTaskObjct;

    @Override
    protected int initLayout() {
        return R.layout.activity_task;
    }

    @Override
    protected void initView() {

        // 存放容器
        mTaskList = new ArrayList<>();

        // 接收传值
        String task = getIntent().getStringExtra("task");
        // Kept in a field because initData, not initView, reads its "category" value.
        mTaskObjct = JSONObject.parseObject(task);

        // 实例化标题栏
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        // 设置动态状态栏
        iStatusBar.INSTANCE.darkMode(this);
        // Pads the toolbar so its content sits below the status bar.
        iStatusBar.INSTANCE.setPaddingSmart(this, mToolBar);

        // 设置Presenter
        mPresenter = new TaskPresenter();
        // Attached here, before initData sends the first request, so the presenter has a view to
        // call back into.
        mPresenter.attachView(this);
        // 实例化组件元素
        mTaskRecycler = (RecyclerView) findViewById(R.id.task_recycler);

        // 设置返回事件
        mToolback = (RelativeLayout) findViewById(R.id.toolback);
        mToolback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Relies on initView having already run, because mTaskObjct is set there.
        mPresenter.Get_TaskList(mTaskObjct.getString("category"));
    }

    @Override
    public void showTask(JSONObject result) {
        JSONArray mArray = result.getJSONArray("list");
        // Builds a new list from the "list" array, so a later call shows only the latest result
        // and does not append to it.
        mTaskList = mArray.toJavaList(JSONObject.class);

        // The adapter and both listeners are rebuilt on every showTask call, which is how a
        // refresh replaces the old rows.
        mTaskAdapter = new TaskAdapter(mTaskList);
        mTaskRecycler.setLayoutManager(new LinearLayoutManager(this));
        mTaskRecycler.setAdapter(mTaskAdapter);

        // A tap on a child view inside a row asks for that task's reward, passing the numeric id
        // and the row position.
        mTaskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                JSONObject object = (JSONObject) adapter.getItem(position);
                iLogger.INSTANCE.e(object.toString());
                mPresenter.Get_TaskReward(object.getIntValue("id"), position);
            }
        });

        // A tap on the row itself asks for the task's detail, using task_sn and id as strings.
        mTaskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                JSONObject object = (JSONObject) adapter.getItem(position);
                iLogger.INSTANCE.e(object.toString());
                mPresenter.Get_TaskDetail(object.getString("task_sn"), object.getString("id"));
            }
        });
    }

    @Override
    public void updateTask(int index) {
        // Status 3 is the value TaskDetailActivity shows as already claimed, so the row is marked
        // claimed locally without reloading the list.
        JSONObject object = mTaskList.get(index);
        object.put("status", 3);

        mTaskList.set(index, object);
        // Redraws every row, not only the one at index.
        mTaskAdapter.notifyDataSetChanged();
    }

    @Override
    public void jumpToDetail(JSONObject result) {
        Intent intent = new Intent(_mActivity, TaskDetailActivity.class);
        // Sent as JSON text; TaskDetailActivity reads it from "detail" and expects an "info"
        // object inside.
        intent.putExtra("detail", result.toString());
        startActivity(intent);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }

    @Override
    protected void onClickLoad() {

    }
}
