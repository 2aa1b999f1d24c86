/*
 * Builds a GaltaTixService from an OkHttp client with long timeouts and logging and header
 * interceptors, RxJava2 call adapting, and the GaltaTixFactory converter over API.BASE_URL. Each
 * Yd_Service call builds a fresh client and service.
 */
package com.galtatix.media.request;

import com.galtatix.media.comm.API;
import com.galtatix.media.request.factory.GaltaTixFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RequestClient {
    public static OkHttpClient.Builder OkHttpBuilder(){
        OkHttpClient.Builder builder =new OkHttpClient.Builder();
        // 100*60 seconds is 6000 seconds, so the read, write and connect timeouts are each 100
        // minutes.
        builder.readTimeout(100*60, TimeUnit.SECONDS);
        builder.writeTimeout(100*60,TimeUnit.SECONDS);
        builder.connectTimeout(100*60,TimeUnit.SECONDS);
        // Application interceptors run in the order they are added, so the log interceptor sees
        // each request before the header interceptor handles it.
        builder.addInterceptor(InterceptorUtil.CreateLog());
        builder.addInterceptor(InterceptorUtil.CreateHeader());
        builder.retryOnConnectionFailure(true);
        return builder;
    }
    public static Retrofit.Builder RetrofitBuilder(){
        Retrofit.Builder builder =new Retrofit.Builder();
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        return  builder;
    }
    public static GaltaTixService Yd_Service(){
        return   RetrofitBuilder()
                .baseUrl(API.BASE_URL)
                .client(OkHttpBuilder().build())
                .addConverterFactory(GaltaTixFactory.create())
                .build()
                .create(GaltaTixService.class);
    }
}
