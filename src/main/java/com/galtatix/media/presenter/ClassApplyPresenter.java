/*
 * Drives the class-application screen through two actions, loading the current application detail
 * and submitting a new application. Submitting splits the form across two POST requests and joins
 * them with `Observable.zip`. The zip's callback folds the two replies into one JSON object
 * through `_FormatResult`, and the view gets that object through `_Finish`. Each request is
 * registered with `addSubscription` from `BasePresenter`. Errors are only logged, so the view
 * hears nothing when a call fails.
 */
package com.galtatix.media.presenter;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.contract.ClassApplyContract;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

import java.util.HashMap;

public class ClassApplyPresenter extends BasePresenter<ClassApplyContract.View> implements ClassApplyContract.Presenter {


    @Override
    public void Get_UserInfo() {
        HashMap<String, Object> params = new HashMap<>();
        // Sends an empty parameter map. The raw reply goes straight to `Show_UserInfo` and is
        // logged after that.
        addSubscription(GaltaTixModel.GaltaTix_Post("applyclass/detail",params).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                mRootView.Show_UserInfo(result);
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
    public void Submit_ApplyInfo(String name, String mobile, String email, String address,String info) {
        // The form is split across two endpoints. Name, email and address update the user profile,
        // while mobile and the free-text info go with the application save.
        HashMap<String,Object> paramsFirst = new HashMap<>();
        paramsFirst.put("full_name",name);
        paramsFirst.put("user_email",email);
        paramsFirst.put("unit_address",address);
        Observable<JSONObject> firstObj = GaltaTixModel.GaltaTix_Post("user/doUserInfo",paramsFirst);

        HashMap<String,Object> paramsSecond = new HashMap<>();
        paramsSecond.put("content",info);
        paramsSecond.put("mobile",mobile);

        Observable<JSONObject> secondObj = GaltaTixModel.GaltaTix_Post("applyclass/save",paramsSecond);

        // `zip` emits only once both observables have each produced a reply. If either request
        // errors, the joined stream errors, `_Finish` is not called, and the error consumer only
        // logs the message.
        addSubscription( Observable.zip(firstObj, secondObj, new BiFunction<JSONObject, JSONObject, JSONObject>() {
            @Override
            public JSONObject apply(JSONObject object1, JSONObject object2) {
                return _FormatResult(object1,object2);
            }
        }).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) {
                mRootView._Finish(t);
            }
        }, new ConsumerError<JSONObject>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e("---->"+throwable.getMessage());
            }
        }));
    }


    /**
     * Merges the two replies into one `{code, msg, data}` object, and `data` is always an empty
     * object. Both replies must carry a `code`, because `codeFirst.equals` is called on the first
     * one directly. For example, first "0" and second "0" gives code "0" with the fixed message.
     * First "0" and second "2" gives code "2" with the second reply's msg. First "3" gives code
     * "3" with the fixed message.
     */
    private JSONObject _FormatResult(JSONObject object1,JSONObject object2){
        iLogger.INSTANCE.e(object1.toString());
        iLogger.INSTANCE.e(object2.toString());
        JSONObject obj = new JSONObject();
        String codeFirst = object1.getString("code");
        String codeSecond = object2.getString("code");
        obj.put("code",codeFirst);
        // The fixed message is the default. It is replaced only in the branch where the profile
        // update succeeded but the save returned a different code.
        obj.put("msg","开课申请提交成功");
        if(codeFirst.equals("0")){
            if(!codeSecond.equals(codeFirst)){
                obj.put("code",codeSecond);
                obj.put("msg",object2.getString("msg"));
                obj.put("data",new JSONObject());
            }else {
                obj.put("data",new JSONObject());
            }
        }else {
            obj.put("data",new JSONObject());
        }
        return obj;
    }
}
