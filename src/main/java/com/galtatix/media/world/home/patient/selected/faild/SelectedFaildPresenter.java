/*
 * Fetches a project's standard for the enrollment-failed screen and delivers it to the attached
 * view.
 */
package com.galtatix.media.world.home.patient.selected.faild;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.world.network.WorldModel;
import com.galtatix.media.world.utils.network.DLConsumerSuccess;
import com.galtatix.media.world.utils.network.FastJsonUtils;

public class SelectedFaildPresenter extends BasePresenter<SelectedFaildContract.View>
    implements SelectedFaildContract.Model {

  @Override
  public void getStandardInfo(String project_id) {
    // The project id is appended to the path, so an id of 12 requests "interface/getStandard/12".
    // The response's "result" field is turned back into a string and parsed into a
    // SelectedFaildBean before it reaches the view. On failure only missLoading is called, so the
    // view keeps the bean it already had.
    addSubscription(WorldModel.World_get("interface/getStandard/" + project_id)
        .subscribe(new DLConsumerSuccess<JSONObject>() {
          @Override
          public void onSuccess(JSONObject result) {
            Log.i("测试返回数据", "onSuccess: ======================" + result);
            SelectedFaildBean bean = FastJsonUtils.getObject(result.get("result").toString(),
                SelectedFaildBean.class);
            mRootView.showStandrardInfo(bean);
          }
        }, new ConsumerError<JSONObject>() {
          @Override
          public void onError(Throwable throwable) {
            mRootView.missLoading();
          }
        }));
  }

  @Override
  public void OnDestroy() {

  }
}
