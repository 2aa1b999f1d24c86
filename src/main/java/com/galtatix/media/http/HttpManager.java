package com.galtatix.media.http;

import android.app.Activity;
import android.content.Context;

import com.galtatix.media.util.Consts;
import com.galtatix.media.util.OkHttpUtil;

import java.util.HashMap;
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
    public static void RequestByGet(Activity activity, String url, Map<String, ?> params, OkHttpUtil.HttpCallBack callBack) {
        // Some callers put numbers; the query takes every value as text.
        Map<String, String> query = new HashMap<>();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            query.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        OkHttpUtil.getInstance().addRequestByGet(Consts.yd, url, activity.hashCode(), query, callBack);
    }


    /**
     * 参数放在表单里的请求，用于密码等不能出现在地址上的参数
     */
    public static void RequestByPost(Activity activity, String url, Map<String, String> params, OkHttpUtil.HttpCallBack callBack) {
        OkHttpUtil.getInstance().addRequestByPost(Consts.yd, url, activity.hashCode(), params, callBack);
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
