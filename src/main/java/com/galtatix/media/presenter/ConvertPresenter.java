/*
 * Shows the user's points balance and exchanges a number of points. After a successful exchange it
 * re-fetches the balance so the view reflects the new total. Both calls go through
 * `addSubscription`, and errors are logged with no message to the user.
 */
package com.galtatix.media.presenter;

import cn.melnovio.itooler.tooler.iLogger;
import cn.melnovio.itooler.tooler.iToaster;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.contract.ConvertContract;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;

import java.util.HashMap;

public class ConvertPresenter extends BasePresenter<ConvertContract.View> implements ConvertContract.Presenter {
    @Override
    public void Get_Integral() {
        HashMap<String,Object> params = new HashMap<>();
        // Sends no parameters. The reply is passed to the view whole.
        addSubscription(GaltaTixModel.GaltaTix_Post("userintegral/index",params).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                mRootView.Show_Integral(result);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }

    @Override
    public void Do_Exchange(int integral) {
        HashMap<String,Object> params = new HashMap<>();
        // `integral` is the number of points to exchange.
        params.put("integral",integral);
        addSubscription(GaltaTixModel.GaltaTix_Post("userintegral/exchange",params).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                iToaster.INSTANCE.showShort("兑换成功");
                // The refresh is a second request started only from the success callback, so the
                // two calls run one after the other. A failed refresh leaves the old balance
                // shown, because errors are only logged.
                Get_Integral();  //兑换成功刷新积分数值
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }
}
