/*
 * Runs the three follow-up requests for the attached view. The patient's follow-up list goes
 * through WorldModel.World_Post, and the custom node names and deletion go through
 * WorldModel.World_Get_Parameter. For both lists, the "result" array is parsed into
 * FollowShowModel items. A deletion hands the raw response to the view, and errors only close
 * progress UI.
 */
package com.galtatix.media.world.home.patient.patientdetails.follow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.world.network.WorldModel;
import com.galtatix.media.world.utils.network.DLConsumerSuccess;
import com.galtatix.media.world.utils.network.FastJsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FollowShowPresenter extends BasePresenter<FollowShowContract.View> implements FollowShowContract.Model {
    @Override
    public void getFollowShowList(HashMap<String, Object> params) {
        addSubscription(WorldModel.World_Post("interface/getFollowList",params)
        .subscribe(new DLConsumerSuccess<JSONObject>(){
            @Override
            public void onSuccess(JSONObject jsonObject) {
                mRootView.missLoading();
                // Starts with an empty list, so a missing "result" array reaches the view as empty
                // rather than null and shows the empty layout.
                List<FollowShowModel> result = new ArrayList<>();
                JSONArray array = jsonObject.getJSONArray("result");
                if (array!=null){
                    // Parses the array by turning it back into JSON text and mapping each element
                    // to FollowShowModel.
                    result = FastJsonUtils.getArray(jsonObject.getJSONArray("result").toString(),FollowShowModel.class);
                }
                mRootView.showFollowShowList(result);
            }
        },new ConsumerError<Throwable>(){
            @Override
            public void onError(Throwable throwable) {
                mRootView.missLoading();
            }
        }));

    }

    @Override
    public void getFollowCustomList(HashMap<String, Object> params) {
        addSubscription(WorldModel.World_Get_Parameter("interface/getFollowNames",params)
                .subscribe(new DLConsumerSuccess<JSONObject>(){
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // Uses the same empty-list default, so showFollowCustomList can always
                        // loop over the result and the add button shows its toast.
                        List<FollowShowModel> result = new ArrayList<>();
                        JSONArray array = jsonObject.getJSONArray("result");
                        if (array!=null){
                            result = FastJsonUtils.getArray(jsonObject.getJSONArray("result").toString(),FollowShowModel.class);
                        }
                        mRootView.showFollowCustomList(result);
                    }
                },new ConsumerError<JSONObject>(){
                    @Override
                    public void onError(Throwable throwable) {
                        // After a failure the view keeps its previous custom list, because
                        // showFollowCustomList is not called.
                        mRootView.missLoading();
                    }
                }));
    }

    @Override
    public void deleteFollowList(HashMap<String, Object> params,FollowShowModel showModel) {
        // The dialog is shown before the request and closed in both outcomes; on success it closes
        // after showDeleteSuccess.
        mRootView.showDeleteLoading();
        addSubscription(WorldModel.World_Get_Parameter("interface/deleteFollowUp",params)
                .subscribe(new DLConsumerSuccess<JSONObject>(){
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                       // Passes the model along so the view can remove exactly that entry if the
                       // code is 200.
                       mRootView.showDeleteSuccess(jsonObject,showModel);
                       mRootView.disDeleteLoading();
                    }
                },new ConsumerError<JSONObject>(){
                    @Override
                    public void onError(Throwable throwable) {
                        mRootView.disDeleteLoading();
                    }
                }));
    }

    @Override
    public void OnDestroy() {

    }
}
