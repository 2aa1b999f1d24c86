/*
 * Runs the two network calls for the basic-information form and routes their replies back to the
 * attached view. getSecondQuestionInfo posts to interface/getQuestions and parses the reply's
 * "result" array into FormDataBean objects. saveSecondQuestionInfo posts the answer map to
 * interface/saveQuestion, showing the submit dialog before the post and dismissing it afterward.
 * Both register their subscription with addSubscription and call mRootView, so attachView must
 * have run first.
 */
package com.galtatix.media.world.home.patient.patientdetails.basicInfodetails;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.world.form.FormDataBean;
import com.galtatix.media.world.network.WorldModel;
import com.galtatix.media.world.utils.network.DLConsumerSuccess;
import com.galtatix.media.world.utils.network.FastJsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 基本信息填写数据获取-Presenter
 */
public class BasicInfoDetailsPresenter extends BasePresenter<BasicInfoDetailsContract.View> implements BasicInfoDetailsContract.Model {

    @Override
    public void getSecondQuestionInfo(HashMap<String, Object> map) {
        addSubscription(WorldModel.World_Post("interface/getQuestions", map)
                .subscribe(new DLConsumerSuccess<JSONObject>() {
                               @Override
                               public void onSuccess(JSONObject result) {
                                   mRootView.missLoading();
                                   List<FormDataBean> listModels = new ArrayList<>();
                                   // A reply without a "result" array yields an empty list, which
                                   // the view shows as its empty state.
                                   JSONArray array =result.getJSONArray("result");
                                   if(array!=null){
                                       listModels = FastJsonUtils.getArray(result.getJSONArray("result").toString(),FormDataBean.class);
                                   }
                                   mRootView.showSecondQuestionInfo(listModels);
                               }
                           }, new ConsumerError<Throwable>() {
                               @Override
                               public void onError(Throwable throwable) {
                                   // On failure only missLoading is called, so the form stays as
                                   // it was and no message is shown here.
                                   mRootView.missLoading();
                               }
                           }
                ));
    }

    /**
     * 提交表单填写数据
     *
     * @param map
     */
    @Override
    public void saveSecondQuestionInfo(HashMap<String, Object> map) {
        // The dialog is shown before the post and dismissed in both the success and error
        // callbacks.
        mRootView.showSaveSecondQuestionInfoLoading();
        addSubscription(WorldModel.World_Post("interface/saveQuestion", map)
                .subscribe(new DLConsumerSuccess<JSONObject>() {
                               @Override
                               public void onSuccess(JSONObject result) {
                                   mRootView.dismissSaveSecondQuestionInfoLoading();
                                   mRootView.showSaveSecondQuestionInfo(result);
                               }
                           }, new ConsumerError<Throwable>() {
                               @Override
                               public void onError(Throwable throwable) {
                                   // A failed save closes the dialog but keeps the page open with
                                   // the entered answers, so the user can submit again.
                                   mRootView.dismissSaveSecondQuestionInfoLoading();
                               }
                           }
                ));
    }

    @Override
    public void OnDestroy() {

    }
}
