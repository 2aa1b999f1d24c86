/*
 * Carries out each request of the project-authentication contract. Each method builds an HTTP call
 * through WorldModel and registers the subscription with addSubscription. On success it unpacks
 * the JSON and hands it to the attached view in mRootView, so the view must be attached before any
 * call. The save and statement requests bracket themselves with their own show and dismiss hooks
 * on both outcomes, while the other three use missLoading instead.
 */
package com.galtatix.media.world.home.apply.project;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.world.network.WorldModel;
import com.galtatix.media.world.utils.network.DLConsumerSuccess;
import com.galtatix.media.world.utils.network.FastJsonUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class WorldProjectAuthPresenter extends BasePresenter<WorldProjectAuthContract.View> implements WorldProjectAuthContract.Model {


    @Override
    public void OnDestroy() {

    }
    

    @Override
    public void getHospitalList(HashMap<String, Object> hashMap) {
        // Posts the caller's map to interface/getCenterOption. The reply's "result" field is read
        // as a JSON array, turned back into text and parsed into a list of hospital beans.
        addSubscription(WorldModel.World_Post("interface/getCenterOption", hashMap)
                .subscribe(new DLConsumerSuccess<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        mRootView.missLoading();
                        Log.e("返回数据", "onSuccess: ======"+jsonObject );
                        List<WorldProjectAuthHospitalBean> datas
                                 =FastJsonUtils.getArray(jsonObject.getJSONArray("result").toString(),WorldProjectAuthHospitalBean.class);
                        mRootView.showHospitalData(datas);
                    }
                },new ConsumerError<Throwable>() {
                    @Override
                    public void onError(Throwable o) {
                        mRootView.missLoading();
                    }
                })
                );
    }

    @Override
    public void getProjectAuthInfo(String token) {
        // The token is appended as a path segment rather than sent as a parameter, so the GET goes
        // to interface/getUserProjectInfo/ followed by the token.
        String url="interface/getUserProjectInfo/"+token;
        addSubscription(WorldModel.World_get(url).subscribe(new DLConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The "result" value is serialized back to JSON text and parsed as a single
                // WorldProjectAuthBean for the view to display.
                WorldProjectAuthBean authInfo=
                        FastJsonUtils.getObject(jsonObject.get("result").toString(),WorldProjectAuthBean.class);
               mRootView.showProjectAuthInfo(authInfo);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable o) {
                mRootView.missLoading();
            }
        }));
    }

    /**
     * 保存
     * @param hashMap
     */
    @Override
    public void saveProjectAuthInfo(HashMap<String, Object> hashMap) {
        // The save spinner is shown before the request is subscribed. Both the success branch and
        // the error branch dismiss it, so it comes down whichever way the call ends.
        mRootView.showSaveLoding();
        addSubscription(WorldModel.World_Post("interface/saveProject",hashMap).subscribe(new DLConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObjec) {
                Log.e("保存结果", "onSuccess: -================"+jsonObjec );
                mRootView.dismissSaveLoading();
                // The whole reply goes to the view unparsed, after the spinner has been dismissed.
                mRootView.showSaveProjectAuthInfo(jsonObjec);
            }
        },new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable o) {
                mRootView.dismissSaveLoading();
            }
        }));
    }

    /**
     * 上传  图片
     * @param file
     */
    @Override
    public void savaProjectAuthImage(File file) {
        // Uploads the file to the imageupload endpoint. The reply's "result" string is passed on
        // together with the original File, so the view can tell which picked image the string
        // belongs to.
        addSubscription(WorldModel.World_Upload("imageupload", file).subscribe(new DLConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String resultStr =result.getString("result");
                mRootView.showSaveAuthImageInfo(file,resultStr);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable o) {
                mRootView.missLoading();
            }
        }));
    }

    @Override
    public void getStatementInfo(HashMap<String, Object> hashMap) {
        // Uses the same bracketing as saving. showGetStatement runs before the POST to
        // interface/sendMail, dismissStatement runs on either outcome, and the unparsed reply goes
        // to showGetStatementInfo.
        mRootView.showGetStatement();
        addSubscription(WorldModel.World_Post("interface/sendMail",hashMap).subscribe(new DLConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                mRootView.dismissStatement();
                mRootView.showGetStatementInfo(jsonObject);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable o) {
                mRootView.dismissStatement();
            }
        }));
    }


}
