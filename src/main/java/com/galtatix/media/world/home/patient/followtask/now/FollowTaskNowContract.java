/*
 * Pairs the follow-up list screen with its data source: the presenter implements Model and runs
 * the project-list and task-list requests, and it pushes the results back through the View
 * callbacks that the fragment implements.
 */
package com.galtatix.media.world.home.patient.followtask.now;

import com.galtatix.media.mvp.IBaseView;
import com.galtatix.media.world.WorldHomeSelectedEntity;
import com.galtatix.media.world.network.IModel;

import java.util.HashMap;
import java.util.List;

public interface FollowTaskNowContract {


    interface View extends IBaseView {


        void showFollowTaskList(List<FollowTaskNowItem> list);

        void showHomeList(List<WorldHomeSelectedEntity> list);
    }

    interface Model extends IModel {
        void getFollowTaskList(HashMap<String,Object> map);


        void getHomeList(String token);
    }
}
