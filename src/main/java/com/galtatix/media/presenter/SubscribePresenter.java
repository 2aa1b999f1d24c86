/*
 * Loads the subscription options and saves the user's picks across three screens. Get_Subscribe
 * fetches from API.GET_SUBSCRIBE and shows the first step. Get_SaveAndJump posts one field to
 * "user/doUserInfo" and then routes to the next screen according to the name of the current step.
 */
package com.galtatix.media.presenter;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.comm.API;
import com.galtatix.media.contract.SubscribeContract;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;

import java.util.HashMap;

/*
 * Desc：Subscribe SubscribePresenter
 */
public class SubscribePresenter extends BasePresenter<SubscribeContract.View> implements SubscribeContract.Presenter {

    @Override
    public void Get_Subscribe() {
        HashMap<String, Object> Dic = new HashMap<>();
        addSubscription(GaltaTixModel.GaltaTix_Post(API.GET_SUBSCRIBE, Dic).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                mRootView.Show_Step_1(json);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }

    @Override
    public void Get_SaveAndJump(String Key, String Ids, final String current) {
        HashMap<String, Object> Dic = new HashMap<>();
        Dic.put(Key, Ids);
        addSubscription(GaltaTixModel.GaltaTix_Post("user/doUserInfo", Dic).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                iLogger.INSTANCE.e(json.toString());
                // "step_1" leads to step 2, "step_2" to step 3 and "step_3" to the main screen.
                // Any other value still saves the data but leaves the view where it is. current
                // must not be null, or equals is called on null.
                if (current.equals("step_1")) {
                    mRootView.Jump_Step_2(json);
                } else if (current.equals("step_2")) {
                    mRootView.Jump_Step_3(json);
                } else if (current.equals("step_3")) {
                    mRootView.Jump_ToMain(json);
                }
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }

}
