/*
 * Carries out the network calls for the doctor authentication screen and reports each outcome to
 * the attached view. Each call first shows a loading dialog on the view, then subscribes to a
 * GaltaTixModel request and hands the subscription to addSubscription. Both the success and error
 * handlers close the dialog before doing anything else.
 */
package com.galtatix.media.world.home.apply.doctor;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.HashMap;

public class WorldDoctorAuthPresenter extends BasePresenter<WorldDoctorAuthContract.View> implements WorldDoctorAuthContract.Model {

    @Override
    public void OnDestroy() {
    }

    @Override
    public void saveDoctorAurhInfo(HashMap<String, Object> mParams) {
        // On failure the dialog is closed and the error is only logged. The view gets no
        // showSaveDoctorAuthInfo call and stays on the form.
        mRootView.showLoading();
        addSubscription(
                GaltaTixModel.GaltaTix_Post("userauth/save",mParams)
                        .subscribe(new ConsumerSuccess<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject result) {
                                mRootView.missLoading();
                                mRootView.showSaveDoctorAuthInfo(result);
                            }
                        }, new ConsumerError<Throwable>() {
                            @Override
                            public void onError(Throwable throwable) {
                                mRootView.missLoading();
                                iLogger.INSTANCE.e(throwable.getMessage());
                            }
                        })
        );
    }

    @Override
    public void upLoadDoctorAuthImage(int type, HashMap<String, Object> params, File file) {
        mRootView.showUpImageLoading();
        addSubscription(
                GaltaTixModel.GaltaTix_Upload("userauth/upload",params,file)
                        .subscribe(new ConsumerSuccess<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject result) {
                                // The dialog is closed first, with the server's message field
                                // passed along, and then the image callback runs.
                                mRootView.dismissImageLoading(result.getString("message"));
                                mRootView.showUpLoadDoctorAuthImage(type,file,result);
                            }
                        }, new ConsumerError<JSONObject>() {
                            @Override
                            public void onError(Throwable throwable) {
                                // On failure showUpLoadDoctorAuthImage is not called, so no upload
                                // URL is stored for that slot and saveDoctorAuthData keeps
                                // rejecting the form until the photo is taken again.
                                mRootView.dismissImageLoading(throwable.getMessage());
                            }
                        }));
    }
}
