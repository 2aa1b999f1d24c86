/*
 * Loads one page of subjects by posting the given parameters to "interface/getPatientList" and
 * registering the stream through addSubscription. On success it hides the loading state and turns
 * the "result" array into row models. Whatever the view gets, including an empty list, goes to
 * showPatientListInfo with the request's RefreshType.
 */
package com.galtatix.media.world.home.patient.patientlist;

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

public class PatientListPresenter extends BasePresenter<PatientListContract.View> implements PatientListContract.Model {
    public PatientListPresenter() {
    }

    @Override
    public void OnDestroy() {

    }

    @Override
    public void getPatientListInfo(HashMap<String, Object> parametar,int RefreshType) {
        addSubscription(WorldModel.World_Post("interface/getPatientList",parametar)
                .subscribe(new DLConsumerSuccess<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject o) {
                            mRootView.missLoading();
                            List<PatientListModel> patient = new ArrayList<>();
                            // A missing "result" array leaves the empty list. The view then treats
                            // it as an empty page: no more data for load-more, or the empty view
                            // for a fresh load.
                            JSONArray array = o.getJSONArray("result");
                            if(array != null){
                                // The array is read again and converted to a JSON string, which
                                // FastJsonUtils parses into PatientListModel objects.
                                patient = FastJsonUtils.getArray(o.getJSONArray("result").toString(),PatientListModel.class);
                            }
                            mRootView.showPatientListInfo(RefreshType,patient);
                    }
                }, new ConsumerError<Throwable>() {
                    // On error, showPatientListInfo is not called, so the list stays as it was. The
                    // view is told which request failed so it can end that refresh or load-more.
                    @Override
                    public void onError(Throwable throwable) {
                        mRootView.missLoading();
                        mRootView.showPatientListFail(RefreshType);
                    }
                }));
    }

}
