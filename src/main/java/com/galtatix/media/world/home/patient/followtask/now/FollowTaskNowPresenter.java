/*
 * Performs the two requests behind the follow-up list screen through WorldModel and hands the
 * parsed results to the attached view. Each subscription is registered through addSubscription on
 * the base presenter. getHomeList loads the project list that sets the default project.
 * getFollowTaskList posts the filter map and tags each parsed row with its list position before it
 * is displayed.
 */
package com.galtatix.media.world.home.patient.followtask.now;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;
import com.galtatix.media.world.WorldHomeSelectedEntity;
import com.galtatix.media.world.network.WorldModel;
import com.galtatix.media.world.utils.network.DLConsumerSuccess;
import com.galtatix.media.world.utils.network.FastJsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FollowTaskNowPresenter extends BasePresenter<FollowTaskNowContract.View> implements FollowTaskNowContract.Model{



    @Override
    public void getFollowTaskList(HashMap<String, Object> map) {

        addSubscription(WorldModel.World_Post("interface/searchFuLst", map).subscribe(new DLConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.i("请求结果", "onSuccess: ========" + result);
                // A missing result array and a failed request both end in showFollowTaskList, with
                // null or an empty list respectively, and the fragment renders either one as its
                // empty view.
                if (result.getJSONArray("result") != null) {

                    List<FollowTaskNowItem> list = FastJsonUtils.getArray(result.getJSONArray("result").toString(), FollowTaskNowItem.class);
                    // 0 = first item, 1 = last item, 2 = in between
                    for (int i = 0 ;i < list.size() ;i++){
                        FollowTaskNowItem item = list.get(i);
                        if (i == 0){
                            item.setLineNum(0);
                        }else if (i == list.size() -1){
                            item.setLineNum(1);
                        }else {
                            item.setLineNum(2);
                        }
                    }
                    mRootView.showFollowTaskList(list);
                } else {
                    mRootView.showFollowTaskList(null);
                }

            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                List<FollowTaskNowItem> list = new ArrayList<>();
                mRootView.showFollowTaskList(list);
            }
        }));
    }

    @Override
    public void getHomeList(String token) {
        mRootView.showLoading();

        addSubscription(WorldModel.World_get("interface/getHomeList/" + token).subscribe(new ConsumerSuccess<JSONObject>() {

            @Override
            public void accept(JSONObject result) {
                // The reply must contain a result array. Its parsed entities go to showHomeList
                // before the loading state is dismissed.
                super.accept(result);
                List<WorldHomeSelectedEntity> list = FastJsonUtils.getArray(result.getJSONArray("result").toString(), WorldHomeSelectedEntity.class);
                mRootView.showHomeList(list);
                mRootView.missLoading();
            }

            @Override
            public void onSuccess(JSONObject result) {
                // Only dismisses loading; the list itself is delivered in accept.
                mRootView.missLoading();
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                mRootView.missLoading();
            }
        }));
    }

    @Override
    public void OnDestroy() {

    }
}
