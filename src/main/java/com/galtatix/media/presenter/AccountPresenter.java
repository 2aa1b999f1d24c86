/*
 * Fetches the account balance and creates recharge orders through GaltaTixModel.GaltaTix_Post,
 * handing each JSON reply to the AccountContract view. Each request is registered through
 * addSubscription from BasePresenter. A failure is only logged, and the view gets no call.
 */
package com.galtatix.media.presenter;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.contract.AccountContract;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;

import java.util.HashMap;

public class AccountPresenter extends BasePresenter<AccountContract.View> implements AccountContract.Presenter {

    /**
     * Posts an empty parameter map to user/myAccount. Show_Balance receives the whole reply
     * object, and the reply is logged after that.
     */
    @Override
    public void Get_Balance() {
        HashMap<String, Object> mParams = new HashMap<>();

        addSubscription(GaltaTixModel.GaltaTix_Post("user/myAccount", mParams)
            .subscribe(new ConsumerSuccess<JSONObject>() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    mRootView.Show_Balance(jsonObject);

                    iLogger.INSTANCE.e(jsonObject.toString());
                }
            }, new ConsumerError<Throwable>() {
                @Override
                public void onError(Throwable throwable) {
                    iLogger.INSTANCE.e(throwable.getMessage());
                }
            })
        );
    }

    /**
     * Sends type and amount as the type and money fields, e.g. ("x", "50") posts {type: x, money:
     * 50}. The amount goes as the string it came in, unparsed. The reply is logged first, then
     * passed to Show_CreateSuccess.
     */
    @Override
    public void Create_Order(String type, String amount) {
        HashMap<String, Object> mParams = new HashMap<>();
        mParams.put("type", type);
        mParams.put("money", amount);

        addSubscription(GaltaTixModel.GaltaTix_Post("UserRecharge/makeOrder", mParams)
                .subscribe(new ConsumerSuccess<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        iLogger.INSTANCE.e(jsonObject.toString());

                        mRootView.Show_CreateSuccess(jsonObject);
                    }
                }, new ConsumerError<Throwable>() {
                    @Override
                    public void onError(Throwable throwable) {
                        iLogger.INSTANCE.e(throwable.getMessage());
                    }
                })
        );
    }
}
