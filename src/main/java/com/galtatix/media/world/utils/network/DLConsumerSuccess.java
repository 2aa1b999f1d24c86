/*
 * Dispatches server JSON replies by their code field, passing successes to a subclass and
 * reporting failures to the user.
 */
package com.galtatix.media.world.utils.network;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.GaltaTixApplication;
import com.galtatix.media.widget.dialog.loading.LoadingDialog;
import com.galtatix.media.world.utils.WorldToastUtils;

import io.reactivex.functions.Consumer;

public abstract class DLConsumerSuccess<T> implements Consumer<com.alibaba.fastjson.JSONObject> {
    @Override
    public void accept(JSONObject json) {
        String code = json.getString("code");
        String msg = json.getString("message");
        // Only the exact string "200" counts as success, and the whole reply object, not an inner
        // field, goes to onSuccess.
        if (code.equals("200")) {
            onSuccess(json);
        } else {
            //不成功 隐藏等待框 和 吐司提示
            LoadingDialog.with(GaltaTixApplication.sInstance).dismiss();
            WorldToastUtils.showLong(msg);
        }
    }

    public abstract void onSuccess(JSONObject data);
}
