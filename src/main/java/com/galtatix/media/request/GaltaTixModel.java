/*
 * Sends requests to the server through the service that RequestClient.Yd_Service() returns: plain
 * posts, and multipart uploads of an image, a PDF or a video. Each upload method builds its file
 * part and then hands it to one private Upload helper, so posts and uploads share the same
 * parameter joining and threading. The returned Observable does its network work on the io
 * scheduler and delivers results on the Android main thread, and nothing is sent until it is
 * subscribed.
 */
package com.galtatix.media.request;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.request.uploadvideo.ProgressRequestBody;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GaltaTixModel {

    /**
     * 常规Post请求
     */
    public static Observable<JSONObject> GaltaTix_Post(String uri, Map<String, Object> params) {
        // JoinParams gets a fresh copy of the caller's map, so changes it makes never reach the
        // caller's map; params must not be null, or the copy throws.
        return RequestClient.Yd_Service()
                .Post(uri, ParamsUtil.JoinParams(uri, new HashMap<>(params)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 图片上传
     */
    public static Observable<JSONObject> GaltaTix_Upload(String uri, Map<String, Object> params, File file) {
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        return Upload(uri, params, MultipartBody.Part.createFormData("file", file.getName(), body));
    }

    /**
     * PDF上传
     */
    public static Observable<JSONObject> GaltaTix_Pdf_Upload(String uri, HashMap<String, Object> params, File file) {
        RequestBody body = RequestBody.create(MediaType.parse("application/pdf"), file);
        return Upload(uri, params, MultipartBody.Part.createFormData("file", file.getName(), body));
    }

    /**
     * 视频上传，requestFile 报告上传进度
     */
    public static Observable<JSONObject> GaltaTix_Video_Upload(String uri, HashMap<String, Object> params, File file, ProgressRequestBody requestFile) {
        // The file supplies only the part's file name; the bytes and the content type come from
        // requestFile.
        return Upload(uri, params, MultipartBody.Part.createFormData("file", file.getName(), requestFile));
    }

    private static Observable<JSONObject> Upload(String uri, Map<String, Object> params, MultipartBody.Part part) {
        return RequestClient.Yd_Service()
                .Upload(uri, ParamsUtil.JoinParams(uri, new HashMap<>(params)), part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
