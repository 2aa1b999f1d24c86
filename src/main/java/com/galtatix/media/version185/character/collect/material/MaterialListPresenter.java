/*
 * Makes the two requests behind the material page. Get_AuthInfo shows loading, posts an empty map
 * to userauth/show and, on success, ends loading before passing the raw response to
 * Jump_UploadActivity, which may in turn call getMaterialInfoList. getMaterialInfoList posts the
 * caller's params to API.GET_COllECT_PROJECT_DETAILS_LIST and hands the parsed "datas" array to
 * showMaterialInfoList. Both requests call missLoading whether they succeed or fail, and an error
 * reports nothing else to the view.
 */
package com.galtatix.media.version185.character.collect.material;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.comm.API;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;
import com.galtatix.media.version185.Util.FastJsonUtils;

import java.util.HashMap;
import java.util.List;

public class MaterialListPresenter extends BasePresenter<MaterialListContract.View> implements MaterialListContract.Model {
    @Override
    public void getMaterialInfoList(HashMap<String, Object> params) {
        addSubscription(GaltaTixModel.GaltaTix_Post(API.GET_COllECT_PROJECT_DETAILS_LIST, params)
                .subscribe(new ConsumerSuccess<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        List<MaterialListItem> list = FastJsonUtils.getArray(jsonObject.get("datas").toString(), MaterialListItem.class);
                        mRootView.showMaterialInfoList(list);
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
    public void Get_AuthInfo() {
        mRootView.showLoading();
        addSubscription(GaltaTixModel.GaltaTix_Post("userauth/show", new HashMap<>())
                .subscribe(new ConsumerSuccess<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // Loading ends before the view acts on the response, since acting on it
                        // may start the list request.
                        mRootView.missLoading();
                        mRootView.Jump_UploadActivity(jsonObject);
                    }
                }, new ConsumerError<Throwable>() {
                    @Override
                    public void onError(Throwable throwable) {
                        mRootView.missLoading();
                    }
                }));
    }
}
