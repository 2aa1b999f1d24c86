/*
 * Issues three POST requests for the task screen: the task list for a category, claiming a task's
 * reward, and a task's detail. Each request sends its unwrapped reply to one view method. Failures
 * are only logged here, so the view gets no callback when a request fails.
 */
package com.galtatix.media.presenter;

import android.text.TextUtils;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.contract.TaskContract;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;

import java.util.HashMap;

public class TaskPresenter extends BasePresenter<TaskContract.View> implements TaskContract.Presenter {

    @Override
    public void Get_TaskList(String category) {
        HashMap<String,Object> params=new HashMap<>();
        params.put("category",category);
        addSubscription(GaltaTixModel.GaltaTix_Post("usertask/levelTaskList",params).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                mRootView.showTask(data);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable e) {
                iLogger.INSTANCE.e(e.getMessage());
            }
        }));
    }

    /**
     * index is never sent to the server. It only passes through to updateTask, so the view can
     * refresh the row at that position once the server accepts the claim by id.
     */
    @Override
    public void Get_TaskReward(int id, int index) {
        HashMap<String,Object> params=new HashMap<>();
        params.put("id",id);
        addSubscription(GaltaTixModel.GaltaTix_Post("usertask/reward",params).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                mRootView.updateTask(index);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable e) {
                iLogger.INSTANCE.e(e.getMessage());
            }
        }));
    }

    @Override
    public void Get_TaskDetail(String task_sn,String column_id) {
        HashMap<String,Object> params=new HashMap<>();
        params.put("task_sn",task_sn);
        // An empty or null column id is sent as the four-letter text "null" rather than left out,
        // so the column_id key is always present in the request.
        params.put("column_id", TextUtils.isEmpty(column_id)?"null":column_id);
        addSubscription(GaltaTixModel.GaltaTix_Post("usertask/taskDetail",params).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                mRootView.jumpToDetail(data);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable e) {
                iLogger.INSTANCE.e(e.getMessage());
            }
        }));
    }
}
