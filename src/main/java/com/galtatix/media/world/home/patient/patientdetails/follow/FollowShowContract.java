/*
 * Defines the follow-up list contract. The model loads the patient's follow-up list and the
 * project's custom node names, and deletes an entry. The view shows each result and a delete
 * progress dialog.
 */
package com.galtatix.media.world.home.patient.patientdetails.follow;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBaseView;
import com.galtatix.media.world.network.IModel;

import java.util.HashMap;
import java.util.List;

public interface FollowShowContract {
    interface Model extends IModel{
        void getFollowShowList(HashMap<String,Object> params);
        void getFollowCustomList(HashMap<String,Object> params);
        void deleteFollowList(HashMap<String,Object> params, FollowShowModel showModel);
    }
    interface View extends IBaseView{
        void showFollowShowList(List<FollowShowModel> result);
        void showFollowCustomList(List<FollowShowModel> result);
        void showDeleteLoading();
        void disDeleteLoading();
        /**
         * Receives the raw response together with the entry that was asked to be deleted, so the
         * view can check the code and remove that entry.
         */
        void showDeleteSuccess(JSONObject result, FollowShowModel model);
    }
}
