/*
 * Fetches the home project list for a token and passes it to the world home view. The view's
 * status switches between loading and content around the request.
 */
package com.galtatix.media.world;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;
import com.galtatix.media.world.network.WorldModel;
import com.galtatix.media.world.utils.network.FastJsonUtils;

import java.util.List;

public class WorldPresenter extends BasePresenter<WorldHomeContract.View> implements WorldHomeContract.Model {


    @Override
    public void getProjectList(String token) {
        mRootView.showLoading();
        // The token is part of the request path, so it is sent as a path segment of the GET URL.
        addSubscription(WorldModel.World_get("interface/getHomeList/" + token).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                mRootView.missLoading();
            }

            @Override
            public void accept(JSONObject item) {
                super.accept(item);
                // Parses the reply's "result" array into entities with fastjson before giving the
                // list to the view.
                List<WorldHomeSelectedEntity> list = FastJsonUtils.getArray(item.getJSONArray("result").toJSONString(), WorldHomeSelectedEntity.class);
                mRootView.showProjectList(list);
                mRootView.missLoading();
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable t) {

                mRootView.missLoading();

            }
        }));
    }


    @Override
    public void OnDestroy() {

    }
}
