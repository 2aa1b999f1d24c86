/*
 * Fetches the college item list by posting an empty parameter map to API.GET_MUSCLE_LIST, and
 * registers the subscription through addSubscription. On success it parses the response and hands
 * the list to the attached view.
 */
package com.galtatix.media.version185.jscollege;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.comm.API;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;
import com.galtatix.media.version185.Util.FastJsonUtils;

import java.util.HashMap;
import java.util.List;

public class CollegePresenter extends BasePresenter<CollegeContract.View> implements CollegeContract.Model {

    @Override
    public void getCollegeInfo() {
        HashMap<String, Object> params = new HashMap<>();

        addSubscription(
                GaltaTixModel.GaltaTix_Post(API.GET_MUSCLE_LIST, params)
                        .subscribe(new ConsumerSuccess<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject result) {
                                // The response must contain a datas field. Its string form is
                                // parsed as a JSON array of CollegeItem; if datas is absent, get
                                // returns null and the toString call throws.
                                List<CollegeItem> list = FastJsonUtils.getArray(result.get("datas").toString(), CollegeItem.class);
                                // The list is delivered before missLoading is called. On error,
                                // nothing is reported to the view.
                                mRootView.showCollegeInfo(list);
                                mRootView.missLoading();
                            }
                        }, new ConsumerError<Throwable>() {
                            @Override
                            public void onError(Throwable throwable) {

                            }
                        })
        );
    }
}
