package com.galtatix.media.http;

import android.app.Activity;
import android.content.Context;

import com.galtatix.media.util.Consts;
import com.galtatix.media.util.OkHttpUtil;

import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

/**
 * 网络请求工具类
 */

public class HttpManager {
    /**
     * 普通的请求
     *
     * @param activity
     * @param url
     * @param params
     * @param callBack
     */
    public static void RequestByGet(Activity activity, String url, Map<String, String> params, OkHttpUtil.HttpCallBack callBack) {
        OkHttpUtil.getInstance().addRequestByGet(Consts.yd, url, activity.hashCode(), params, callBack);
    }


    /**
     * 上传请求
     *
     * @param context
     * @param url
     * @param params
     * @param callback
     */
    public static void RequestUpload(final Context context, String url, AjaxParams params, final OkHttpUtil.Callback callback) {
        OkHttpUtil.getInstance();
        OkHttpUtil.requestByUpload(context, url, params, callback);
    }
}
