package com.galtatix.media.request;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface GaltaTixService {

    /**
     * 常规Post请求
     * @param uri  路径后缀
     * @param map  请求参数
     */
    @POST("{uri}")
    Observable<JSONObject> Post(@Path("uri") String uri, @QueryMap HashMap<String, Object> map);


    /**
     * 下载文件
     * @param fileUrl  链接地址
     */
    @POST
    @Streaming
    Call<ResponseBody> PDFLoad(@Url String fileUrl);

    /**
     * 文件上传
     * @param uri  路径后缀
     * @param map  请求参数
     * @param file  上传的文件
     */
    @Multipart
    @POST("{uri}")
    Observable<JSONObject> Upload(@Path("uri") String uri, @QueryMap HashMap<String, Object> map, @Part MultipartBody.Part file);


}
