/*
 * Lists the user's coupons and fetches a shareable coupon for one coupon id. The share text and
 * title are passed through to the view alongside the server reply. Both requests are registered
 * with `addSubscription`, and failures are only logged.
 */
package com.galtatix.media.presenter;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.contract.CouponContract;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;

import java.util.HashMap;

public class CouponPresenter extends BasePresenter<CouponContract.View> implements CouponContract.Presenter {
    @Override
    public void Get_CouponList() {
        HashMap<String,Object> params = new HashMap<>();
        // `column_id` is the four-character string "null", not a Java null. The same
        // `user/myCouponList` endpoint is called with a real column id elsewhere.
        params.put("column_id","null");
        addSubscription(GaltaTixModel.GaltaTix_Post("user/myCouponList",params).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                   iLogger.INSTANCE.e(result.toString());
                   mRootView.showCouponList(result);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }

    @Override
    public void Share_Coupon(String id,String msg,String title) {
        HashMap<String,Object> params = new HashMap<>();
        // Only `coupon_id` is sent. `msg` and `title` never reach the server.
        params.put("coupon_id",id);
        addSubscription(GaltaTixModel.GaltaTix_Post("coupon/getFissionCoupon",params).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
               // `msg` and `title` are captured by the anonymous consumer, which Java allows
               // because the parameters are effectively final. They are handed to `Share_Coupne`
               // together with the reply.
               mRootView.Share_Coupne(result,msg,title);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }


}
