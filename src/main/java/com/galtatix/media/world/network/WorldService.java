/*
 * Declares the HTTP calls made against whichever base URL the Retrofit instance was built with.
 * The JSON calls return Observable streams of fastjson JSONObject for RxJava subscribers such as
 * DLConsumerSuccess. The PDF download returns a plain Call whose streamed body the caller reads.
 */
package com.galtatix.media.world.network;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface WorldService {

    /**
     * Head
     * + Content-Type:   application/json
     * + Accept:         application/json
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("{uri}")
    Observable<com.alibaba.fastjson.JSONObject> Post(@Path(value = "uri", encoded = true) String method,
                                                     @Body RequestBody json);

    /**
     * 网络使用
     */
    @GET("{uri}")
    Observable<com.alibaba.fastjson.JSONObject> Get(@Path(value = "uri", encoded = true) String uri);

    /**
     * 网络使用
     */
    @GET("{uri}")
    Observable<com.alibaba.fastjson.JSONObject> Get_Parameter(@Path(value = "uri", encoded = true) String uri,
                                                              @QueryMap HashMap<String, Object> queryParam);

    /**
     * 上传网络请求
     */
    @Multipart
    @POST("{uri}")
    Observable<com.alibaba.fastjson.JSONObject> Upload(@Path(value = "uri", encoded = true) String uri,
                                                       @Part MultipartBody.Part file);


    /**
     * Pdf 下载
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST
    @Streaming
    Call<ResponseBody> PDFLoad(@Url String fileUrl);
}
