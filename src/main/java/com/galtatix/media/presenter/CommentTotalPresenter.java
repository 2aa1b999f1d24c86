/*
 * Fetches the message/comment totals for a column by its integer id and shows the reply, logging
 * failures only.
 */
package com.galtatix.media.presenter;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.contract.CommentTotalContract;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;

import java.util.HashMap;

public class CommentTotalPresenter extends BasePresenter<CommentTotalContract.View> implements CommentTotalContract.Presenter {
    @Override
    public void Get_CommentTotal(int id) {
        HashMap<String,Object> params = new HashMap<>();
        // `id` is put as an `Integer`, so the request carries a number rather than a string.
        params.put("id",id);
        addSubscription(GaltaTixModel.GaltaTix_Post("columnbought/getMessage",params).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                mRootView.Show_CommentTotal(result);
                iLogger.INSTANCE.e(result.toString());
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }
}
