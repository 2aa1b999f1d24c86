/*
 * Loads a bought column's content by integer id and hands the raw reply to `Show_Content`.
 * Failures are only logged.
 */
package com.galtatix.media.presenter;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.contract.ContentContract;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;

import java.util.HashMap;

public class ContentPresenter extends BasePresenter<ContentContract.View> implements ContentContract.Presenter {








    @Override
    public void Get_Content(int id) {
        // The only parameter is the integer `id`.
        HashMap<String,Object> params = new HashMap<>();
        params.put("id",id);
        addSubscription(GaltaTixModel.GaltaTix_Post("columnbought/content",params).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
               iLogger.INSTANCE.e(result.toString());
               mRootView.Show_Content(result);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }
}
