/*
 * Presenter that loads the complication names for a project and posts a patient's complication
 * record, passing each outcome to the attached view. Both requests go through addSubscription, and
 * their callbacks call mRootView, so the view must be attached before either method runs. A failed
 * name load still hands the view an empty list. A failed save reports null through
 * showSaveSuccess.
 */
package com.galtatix.media.world.home.patient.patientdetails.complication.details;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.world.network.WorldModel;
import com.galtatix.media.world.utils.network.DLConsumerSuccess;
import com.galtatix.media.world.utils.network.FastJsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ComplicationDetailsPresenter extends BasePresenter<ComplicationDetailsContract.View> implements ComplicationDetailsContract.Model {
    @Override
    public void getBfzNameList(int projectId) {
        // The project id is appended to the path, so 7 becomes "interface/getBfzList/7".
        addSubscription(WorldModel.World_get("interface/getBfzList/" + projectId)
                .subscribe(new DLConsumerSuccess<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // Takes the string form of the "result" value and parses it into
                        // ComplicationNameBean objects with FastJsonUtils.getArray.
                        List<ComplicationNameBean> list = FastJsonUtils.getArray(jsonObject.get("result").toString(), ComplicationNameBean.class);
                        mRootView.showGetBfzName(list);
                    }
                }, new ConsumerError<JSONObject>() {
                    @Override
                    public void onError(Throwable errorThrowable) {
                        // On error the view still gets a list, an empty one here, so the same
                        // display method covers both outcomes.
                        List<ComplicationNameBean> list = new ArrayList<>();
                        mRootView.showGetBfzName(list);
                    }
                })
        );
    }

    @Override
    public void saveBfzInfo(HashMap<String, Object> params) {
        // The loading indicator is shown before the request starts, and both callbacks below
        // dismiss it.
        mRootView.showSaveLoading();
        addSubscription(WorldModel.World_Post("interface/savePatientBfz", params)
                .subscribe(new DLConsumerSuccess<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // On success the indicator is dismissed before the server response reaches
                        // the view.
                        mRootView.dimSaveLoading();
                        Log.e("服务器返回内容", "onSuccess:==================== "+jsonObject);
                        mRootView.showSaveSuccess(jsonObject);
                    }
                }, new ConsumerError<Throwable>() {
                    @Override
                    public void onError(Throwable errorThrowable) {
                        // Null tells showSaveSuccess that the save failed, so the view's
                        // implementation must accept a null argument.
                        mRootView.showSaveSuccess(null);
                        mRootView.dimSaveLoading();
                    }
                }));
    }

    @Override
    public void OnDestroy() {

    }
}
