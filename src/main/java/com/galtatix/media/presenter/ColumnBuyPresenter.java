/*
 * Backs the column-purchase screen. It fetches the price calculation and the user's coupon list
 * together, merges them with `formatResult`, and hands the result to the view. A separate call
 * then places the order with an optional coupon serial. All subscriptions go through
 * `addSubscription`, and request failures are only logged.
 */
package com.galtatix.media.presenter;

import android.text.TextUtils;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.contract.ColumnBuyContract;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

import java.util.HashMap;
import java.util.Set;

public class ColumnBuyPresenter extends BasePresenter<ColumnBuyContract.View> implements ColumnBuyContract.Presenter {
    @Override
    public void Get_CouponAndMoneyInfo(String column_id) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("column_id",column_id);
        // The same map instance, holding only `column_id`, is used as the parameters of both
        // requests.
        Observable<JSONObject> moneyObj = GaltaTixModel.GaltaTix_Post("Userbuy/calculatePrice",params);
        Observable<JSONObject> couponObj = GaltaTixModel.GaltaTix_Post("user/myCouponList",params);
        // The two requests are joined with `zip`, so the view is updated only when both replies
        // arrive. A failure in either one drops the whole result, and the error is only logged.
        addSubscription(Observable.zip(moneyObj, couponObj, new BiFunction<JSONObject, JSONObject, JSONObject>() {
            @Override
            public JSONObject apply(JSONObject object1, JSONObject object2) {
               return formatResult(object1,object2);
            }
        }).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) {
                iLogger.INSTANCE.e("---->"+t);
                // Logs every top-level key of the merged object before handing it to the view.
                // These keys are `code`, `msg` and `data`.
                Set<String> set = t.keySet();
                for (String s : set) {
                    iLogger.INSTANCE.e(s+"："+t.getString(s));
                }
                mRootView.Show_CouponAndMoneyInfo(t);
            }
        }, new ConsumerError<JSONObject>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e("---->"+throwable.getMessage());
            }
        }));
    }

    @Override
    public void Get_ColumnBuy(String column_id, String option,String code) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("column_id",column_id);
        params.put("type",option);
        // `coupon_sn` is added only when `code` is neither null nor empty, so a purchase without a
        // coupon sends just `column_id` and `type`.
        if(!TextUtils.isEmpty(code)){
            params.put("coupon_sn",code);
        }
        iLogger.INSTANCE.e("请求参数："+params.toString());
        addSubscription(GaltaTixModel.GaltaTix_Post("Userbuy/newBuy",params).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                iLogger.INSTANCE.e(result.toString());
                mRootView.Show_BuySuccess(result);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
               iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }

    /**
     * Uses the first reply's code and msg unless the price call returned "0" and the coupon call
     * returned something else. In that case the coupon call's code and msg are used. When both
     * return "0", `data` nests the two payloads, for example `{"info_money": {...price data...},
     * "info_coupon": {...coupon data...}}`. Otherwise `data` is empty. `codeFirst` must be
     * non-null because `equals` is called on it.
     */
    private JSONObject formatResult(JSONObject object1,JSONObject object2){
        JSONObject obj = new JSONObject();
        String codeFirst = object1.getString("code");
        String codeSecond = object2.getString("code");
        obj.put("code",codeFirst);
        obj.put("msg",object1.getString("msg"));
        if(codeFirst.equals("0")){
            if(!codeSecond.equals(codeFirst)){
                obj.put("code",codeSecond);
                obj.put("msg",object2.getString("msg"));
                obj.put("data",new JSONObject());
            }else {
                JSONObject data1 = object1.getJSONObject("data");
                JSONObject data2 = object2.getJSONObject("data");
                JSONObject dataObj = new JSONObject();
                dataObj.put("info_money",data1);
                dataObj.put("info_coupon",data2);
                obj.put("data",dataObj);
            }
        }else {
            obj.put("data",new JSONObject());
        }
       return obj;
    }
}
