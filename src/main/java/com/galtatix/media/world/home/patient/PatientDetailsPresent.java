/*
 * Performs the patient details screen's network calls and forwards the results to the attached
 * view. The header list is fetched with a GET carrying projectId, and a note is saved with a POST
 * of the caller's map. Each subscription is handed to addSubscription from the base presenter.
 * Only the save shows progress, which is opened before the request and closed on both success and
 * failure.
 */
package com.galtatix.media.world.home.patient;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.world.network.WorldModel;
import com.galtatix.media.world.utils.network.DLConsumerSuccess;
import com.galtatix.media.world.utils.network.FastJsonUtils;

import java.util.HashMap;
import java.util.List;

public class PatientDetailsPresent extends BasePresenter<PatientDetailsContract.View> implements PatientDetailsContract.Model {
    @Override
    public void OnDestroy() {

    }

    @Override
    public void getHeadInfo(int projectId) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("projectId",projectId);
        addSubscription(WorldModel.World_Get_Parameter("interface/getFirstList",map)
                .subscribe(new DLConsumerSuccess<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // The "result" array is re-serialised to a string and parsed into beans;
                        // header errors are ignored, so on failure showHeadInfo is never called
                        // and no tabs are built.
                        List<PatientHeadListDataBean> list = FastJsonUtils.getArray(jsonObject.getJSONArray("result").toString(), PatientHeadListDataBean.class );
                        mRootView.showHeadInfo(list);
                    }
                }, new ConsumerError<JSONObject>() {
                    @Override
                    public void onError(Throwable e) {

                    }
                }));
    }

    @Override
    public void savePatientNote(HashMap<String,Object> map) {
        // Shown before subscribing so the dialog is already open when a fast response arrives.
        mRootView.showSavePatientNoteView();
        addSubscription(WorldModel.World_Post("interface/updatePatientNote",map)

                .subscribe(new DLConsumerSuccess<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // The dialog is closed before the success callback so the toast and new
                        // note text show without the dialog on top.
                        mRootView.dismissSabePatientNoteView();
                        mRootView.showSavePatientNoteInfo(jsonObject);
                    }
                }, new ConsumerError<JSONObject>() {
                    @Override
                    public void onError(Throwable e) {
                        // A failed save only closes the dialog; the view's note text and the
                        // static callback are left untouched.
                        mRootView.dismissSabePatientNoteView();
                    }
                }));
    }
}
