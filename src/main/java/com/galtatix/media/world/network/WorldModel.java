/*
 * Static helpers that send World-module HTTP requests through the service objects from
 * WorldRequestClicent and hand back an Observable of the JSON reply. Each method builds its
 * request, runs the call on the RxJava io scheduler and delivers results on the Android main
 * thread, so subscribers may touch views directly. POST sends its map as a JSON body, GET with
 * parameters sends its map to the service's query method, and uploads go through a separate file
 * service as multipart form data.
 */
package com.galtatix.media.world.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class WorldModel {

    /**
     * Post请求，参数以 JSON 放在请求体中
     */
    public static Observable<JSONObject> World_Post(String uri, HashMap<String, Object> params) {
        // fastjson turns the whole map into one JSON text, so an empty map is sent as {}; nested
        // values are serialized the same way.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(params));
        return WorldRequestClicent.World_Service().Post(uri, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Get请求
     */
    public static Observable<JSONObject> World_get(String uri) {
        return WorldRequestClicent.World_Service().Get(uri)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Get请求，参数放在查询串中
     */
    public static Observable<JSONObject> World_Get_Parameter(String uri, HashMap<String, Object> params) {
        // Unlike World_Post, the map is handed to the service as is, and Get_Parameter decides how
        // it reaches the query string.
        return WorldRequestClicent.World_Service().Get_Parameter(uri, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 文件上传（文件服务）
     */
    public static Observable<JSONObject> World_Upload(String uri, File file) {
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        // The form field is named "file" and carries the file's own name, so the server sees the
        // local file name.
        return WorldRequestClicent.World_File_Service()
                .Upload(uri, MultipartBody.Part.createFormData("file", file.getName(), body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
