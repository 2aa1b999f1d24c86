/*
 * Loads the prescription-question form fields for the add-patient screen, and posts a new patient
 * from it. Each parsed response goes back to the attached view. Both requests go through
 * WorldModel and are registered with addSubscription. Every callback reaches the view through
 * mRootView, so a view must be attached before either method is called.
 */
package com.galtatix.media.world.home.patient.selected;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.world.form.FormDataBean;
import com.galtatix.media.world.home.patient.patientlist.PatientListModel;
import com.galtatix.media.world.network.WorldModel;
import com.galtatix.media.world.utils.network.DLConsumerSuccess;
import com.galtatix.media.world.utils.network.FastJsonUtils;

import java.util.HashMap;
import java.util.List;

public class PatientAddPresenter extends BasePresenter<PatientAddContract.View> implements PatientAddContract.Model {

    @Override
    public void getRxQuestionList(HashMap<String, Object> parameter) {

        addSubscription(WorldModel.World_Get_Parameter("interface/rxQuestionList",
                parameter).subscribe(new DLConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // The response's "result" array is turned back into a string and parsed into a
                // list of FormDataBean items for the view.
                List<FormDataBean> list = FastJsonUtils.getArray(result.getJSONArray("result")
                        .toString(), FormDataBean.class);
                mRootView.showRxQuestionList(list);
            }
        }, new ConsumerError<JSONObject>() {
            @Override
            public void onError(Throwable throwable) {
                mRootView.missLoading();
            }
        }));
    }

    @Override
    public void saveRxQuestionList(HashMap<String, Object> parameter) {

        // The save loading indicator is shown before posting and dismissed in both callbacks, so
        // it clears whether the save succeeds or fails.
        mRootView.showSaveLoading();

        addSubscription(WorldModel.World_Post("interface/savePatient",
                parameter).subscribe(new DLConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
            		mRootView.dismissSaveLoading();
                // Passes the server's "message" text to the view, along with the "result" object
                // parsed into a PatientListModel.
                mRootView.showSaveQuestionListInfo(result.get("message").toString(), FastJsonUtils.getObject(result.get("result").toString(), PatientListModel.class));
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
            		mRootView.dismissSaveLoading();
            }
        }));
    }


    @Override
    public void OnDestroy() {

    }
}
