/*
 * Drives third-party sign-in for the guide screen. It is the UMAuthListener for the social login
 * SDK, and onComplete takes the account id and nickname from the returned map, then asks the
 * server whether that account is already bound. isThirdBind either goes straight on to thirdLogin,
 * which hands the server's login response to the view, or tells the view the account is unbound so
 * it can be registered. Failures of either request are only logged, while SDK errors and cancels
 * also show a short toast.
 */
package com.galtatix.media.presenter;

import cn.melnovio.itooler.tooler.iLogger;
import cn.melnovio.itooler.tooler.iToaster;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galtatix.media.contract.GuideContract;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;

import java.util.HashMap;
import java.util.Map;

public class GuidePresenter extends BasePresenter<GuideContract.View> implements GuideContract.Presenter, UMAuthListener {

    @Override
    public void isThirdBind(final String type, final String openId, final String thirdName) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("open_id", openId);

        addSubscription(GaltaTixModel.GaltaTix_Post("user/isThirdBind", params).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {

                iLogger.INSTANCE.e(result.toString());

                // An is_bind of 1 means bound. Any other value, including a missing field (which
                // fastjson's getIntValue reads as 0), takes the unbound branch.
                if (result.getIntValue("is_bind") == 1) {
                    thirdLogin(type, openId);
                } else {
                    mRootView.thirdNoBind(type, openId, thirdName);
                }

            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }

    @Override
    public void thirdLogin(String type, String openId) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("open_id", openId);

        addSubscription(GaltaTixModel.GaltaTix_Post("user/thirdLogin", params).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {

                iLogger.INSTANCE.e(result.toString());

                mRootView.thirdLoginSucc(result);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        iLogger.INSTANCE.e("开始了");
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
        iLogger.INSTANCE.e(JSONObject.toJSONString(map));

        // The nickname is read from the "name" key whatever the platform.
        String third_nick_name = map.get("name");

        // Only WEIXIN and SINA are handled. Any other platform falls through the switch and no
        // bind check is made.
        switch (share_media.toSnsPlatform().mPlatform) {
            case WEIXIN:

                // For WEIXIN the unionid value is sent as open_id with type "wx". For SINA the uid
                // value is sent with type "wb".
                String wc_open_id = map.get("unionid");

                isThirdBind("wx", wc_open_id, third_nick_name);
                break;

            case SINA:

                String wb_open_id = map.get("uid");
                isThirdBind("wb", wb_open_id, third_nick_name);
                break;
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
        // Shows the throwable's message in a short toast after a fixed prefix and also logs it. No
        // request is made.
        iToaster.INSTANCE.showShort("失败：" + throwable.getMessage());
        iLogger.INSTANCE.e("---->" + throwable.getMessage());

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int action) {
        iToaster.INSTANCE.showShort("取消了");
        iLogger.INSTANCE.e("取消了");
    }
}
