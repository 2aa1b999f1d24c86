/*
 * Loads the user's column comment list and, given an id, a single comment's detail. It forwards
 * each reply to its matching view callback, either showing it in place or opening the detail
 * screen. Both requests are registered with `addSubscription`, and failures are only logged.
 */
package com.galtatix.media.presenter;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.contract.CommentContract;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;

import java.util.HashMap;

public class CommentPresenter extends BasePresenter<CommentContract.View> implements CommentContract.Presenter {



























    @Override
    public void Get_CommentList() {
        HashMap<String,Object> params = new HashMap<>();
        // No parameters are sent, so the server decides which comments to return.
        addSubscription(GaltaTixModel.GaltaTix_Post("user/columnComment",params).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                mRootView.Show_CommentList(result);
                iLogger.INSTANCE.e(result.toString());
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
               iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }




    @Override
    public void Get_CommentDetail(String id) {
        // The comment id is the only parameter. On success the view is sent to the detail screen
        // with the full reply.
        HashMap<String,Object> params = new HashMap<>();
        params.put("id",id);
        addSubscription(GaltaTixModel.GaltaTix_Post("user/columnCommentDetail",params).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                iLogger.INSTANCE.e(result.toString());
                mRootView.Jump_CommentDetail(result);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
               iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));

    }
}
