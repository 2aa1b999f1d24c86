/*
 * Fetches the authentication status for one project by posting to the checkAuthentication
 * endpoint, then hands the parsed result to the attached view. Loading is ended on both success
 * and failure, but only success reaches showAuthentication.
 */
package com.galtatix.media.world.home.apply;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.tooler.SPUtil;
import com.galtatix.media.world.network.WorldModel;
import com.galtatix.media.world.utils.network.DLConsumerSuccess;
import com.galtatix.media.world.utils.network.FastJsonUtils;

import java.util.HashMap;

public class WorldApplyPresenter extends BasePresenter<WorldApplyContract.View> implements WorldApplyContract.Model {


    @Override
    public void getAuthentication(int projectId) {

        HashMap<String, Object> parames = new HashMap<>();
        // The token is sent only when one is stored, so without one the request carries the
        // project id alone.
        if (!TextUtils.isEmpty(SPUtil.Token())) {
            parames.put("token", SPUtil.Token());
        }
        parames.put("projectId",projectId);

        addSubscription(WorldModel.World_Post("interface/checkAuthentication", parames)
                .subscribe(new DLConsumerSuccess<JSONObject>() {
                               @Override
                               public void onSuccess(JSONObject result) {

                                   mRootView.missLoading();
                                   // The response object is turned back into JSON text and parsed
                                   // again into WorldApplyBean, whose check key decides where the
                                   // apply button leads.
                                   WorldApplyBean item = FastJsonUtils.getObject(result.toJSONString(), WorldApplyBean.class);

                                   mRootView.showAuthentication(item);
                               }
                           }, new ConsumerError<Throwable>() {

                               @Override
                               public void onError(Throwable throwable) {
                                   // Errors are not passed on to the view, so the activity keeps
                                   // whatever status it last received.
                                   mRootView.missLoading();

                               }
                           }
                )
        );

    }

    @Override
    public void OnDestroy() {

    }
}
