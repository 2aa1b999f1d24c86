/*
 * Lists, binds and unbinds third-party accounts through GaltaTixModel posts. It is also a Umeng
 * UMAuthListener whose onComplete turns a finished Sina Weibo or WeChat login into a bind request.
 * Replies go to the ActBindContract view along with the account type, and for binds the nickname
 * too, so the view can tell which account changed. Request errors are only logged, while login
 * errors and cancels show a toast.
 */
package com.galtatix.media.presenter;

import cn.melnovio.itooler.tooler.iLogger;
import cn.melnovio.itooler.tooler.iToaster;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galtatix.media.contract.ActBindContract;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;

import java.util.HashMap;
import java.util.Map;

public class ActBindPresenter extends BasePresenter<ActBindContract.View> implements ActBindContract.Presenter, UMAuthListener {

    /**
     * Posts an empty map to user/bindAccountList and hands the reply to Show_BindInfo.
     */
    @Override
    public void Get_BindInfo() {
        HashMap<String, Object> mParams = new HashMap<>();

        addSubscription(GaltaTixModel.GaltaTix_Post("user/bindAccountList", mParams)
            .subscribe(new ConsumerSuccess<JSONObject>() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    iLogger.INSTANCE.e(jsonObject.toString());
                    mRootView.Show_BindInfo(jsonObject);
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
     * type is final because the success callback captures it and passes it back to Un_ThreeResult
     * alongside the reply.
     */
    @Override
    public void Un_BindThree(final String type) {
        HashMap<String, Object> mParams = new HashMap<>();
        mParams.put("type", type);

        addSubscription(GaltaTixModel.GaltaTix_Post("user/unbindThirdAccount", mParams)
                .subscribe(new ConsumerSuccess<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        iLogger.INSTANCE.e(jsonObject.toString());

                        mRootView.Un_ThreeResult(jsonObject, type);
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
     * openId and the nickname go up as open_id and nickname. type and third_nick_name are captured
     * for On_ThreeResult, but openId is not.
     */
    @Override
    public void On_BindThree(final String type, String openId, final String third_nick_name) {
        HashMap<String, Object> mParams = new HashMap<>();
        mParams.put("type", type);
        mParams.put("nickname", third_nick_name);
        mParams.put("open_id", openId);

        addSubscription(GaltaTixModel.GaltaTix_Post("user/bindThirdAccount", mParams)
                .subscribe(new ConsumerSuccess<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        iLogger.INSTANCE.e(jsonObject.toString());

                        mRootView.On_ThreeResult(jsonObject, type, third_nick_name);
                    }
                }, new ConsumerError<Throwable>() {
                    @Override
                    public void onError(Throwable throwable) {
                        iLogger.INSTANCE.e(throwable.getMessage());
                    }
                })
        );
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        iLogger.INSTANCE.e("开始了");
    }

    /**
     * Reads the nickname from the name entry, then picks the open id by platform: Sina uses uid
     * with type wb, and WeChat uses unionid with type wx. Any other platform matches no case, and
     * nothing is posted. Example: a WeChat result with unionid u1 and name n1 posts {type: wx,
     * open_id: u1, nickname: n1}.
     */
    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        iLogger.INSTANCE.e(JSONObject.toJSONString(data));

        String third_nick_name = data.get("name");

        switch (platform.toSnsPlatform().mPlatform) {
            case SINA: {
                String open_id = data.get("uid");
                On_BindThree("wb", open_id, third_nick_name);
            }
            break;
            case WEIXIN: {
                String open_id = data.get("unionid");
                On_BindThree("wx", open_id, third_nick_name);
            }
            break;
        }

    }

    /**
     * Shows the throwable's message in a toast and logs it. No bind request is made.
     */
    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        iToaster.INSTANCE.showShort("失败：" + t.getMessage());
        iLogger.INSTANCE.e("---->" + t.getMessage());
    }

    /**
     * A cancelled login only shows a toast and logs. No request is sent.
     */
    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        iToaster.INSTANCE.showShort("取消了");
        iLogger.INSTANCE.e("取消了");
    }
}
