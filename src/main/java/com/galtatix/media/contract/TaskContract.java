/*
 * Pairs a View receiving task and detail results as JSONObject with a Presenter typed on that
 * View; updateTask takes only an int position.
 */
package com.galtatix.media.contract;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

/**
 * 任务管理 - 接口类
 */
public interface TaskContract {

    interface View extends IBaseView {

        void showTask(JSONObject response);

        void updateTask(int position);

        void jumpToDetail(JSONObject response);

    }

    interface Presenter extends IBasePresenter<View> {

        void Get_TaskList(String type);

        /**
         * Takes taskId and type as ints, while Get_TaskDetail takes both as Strings.
         */
        void Get_TaskReward(int taskId, int type);

        void Get_TaskDetail(String taskId, String type);

    }

}
