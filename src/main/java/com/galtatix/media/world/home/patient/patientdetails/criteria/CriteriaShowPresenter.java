/*
 * Fetches the criteria question list through WorldModel.World_Get_Parameter and hands the parsed
 * form entries back to the attached view.
 */
package com.galtatix.media.world.home.patient.patientdetails.criteria;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.world.form.FormDataBean;
import com.galtatix.media.world.network.WorldModel;
import com.galtatix.media.world.utils.network.DLConsumerSuccess;
import com.galtatix.media.world.utils.network.FastJsonUtils;

import java.util.HashMap;
import java.util.List;

public class CriteriaShowPresenter extends BasePresenter<CriteriaShowContract.View>
        implements CriteriaShowContract.Model {
    @Override
    public void getCriteriaInfo(HashMap<String, Object> params) {
        addSubscription(WorldModel.World_Get_Parameter("interface/rxQuestionList",params)
                .subscribe(new DLConsumerSuccess<JSONObject>(){
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // The "result" array is turned back into JSON text and parsed into
                        // FormDataBean items, which go straight to the view.
                        List<FormDataBean> dataBeans = FastJsonUtils.getArray(jsonObject.getJSONArray("result").toString(),FormDataBean.class);
                        mRootView.showCriteriaInfo(dataBeans);
                    }
                },new ConsumerError<JSONObject>(){
                    @Override
                    public void onError(Throwable throwable) {
                    // On failure the view only gets missLoading; showCriteriaInfo is not called,
                    // so the form keeps whatever it showed before.
                    mRootView.missLoading();
                    }
                }));
    }

    @Override
    public void OnDestroy() {

    }
}
