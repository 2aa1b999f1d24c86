/*
 * Builds Retrofit proxies of WorldService. Each factory call assembles a fresh OkHttp client and
 * Retrofit instance. The two services differ only in base URL: one uses API.WORLD_URL and the
 * other API.FILE_URL.
 */
package com.galtatix.media.world.network;

import com.galtatix.media.comm.API;
import com.galtatix.media.request.InterceptorUtil;
import com.galtatix.media.request.factory.GaltaTixFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class WorldRequestClicent {

    /**
     * OkHttpClient,创建
     */
    public static OkHttpClient.Builder OkHttpBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Read, write and connect limits are each 60 seconds, so a stalled call fails after at
        // most a minute in any one phase.
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        builder.connectTimeout(60, TimeUnit.SECONDS);
        // Application interceptors run in the order added, so the CreateLog interceptor sees each
        // request before the CreateHeader one runs.
        builder.addInterceptor(InterceptorUtil.CreateLog());
        builder.addInterceptor(InterceptorUtil.CreateHeader());
        builder.retryOnConnectionFailure(true);
        return builder;
    }

    /**
     * Retrofit,创建
     */
    public static Retrofit.Builder RetrofitBuilder() {
        Retrofit.Builder builder = new Retrofit.Builder();
        // The RxJava2 adapter lets service methods return Observable; methods returning Call need
        // no adapter.
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        return builder;
    }

    /**
     * 创建网络服务
     */
    public static WorldService World_Service() {
        // Nothing is cached, so repeated calls create separate clients, each with its own
        // connection pool.
        return RetrofitBuilder()
                .baseUrl(API.WORLD_URL)
                .client(OkHttpBuilder().build())
                .addConverterFactory(GaltaTixFactory.create()).build()
                .create(WorldService.class);
    }

    /**
     * 创建文件服务
     */
    public static WorldService World_File_Service() {
        return RetrofitBuilder()
                .baseUrl(API.FILE_URL)
                .client(OkHttpBuilder().build())
                .addConverterFactory(GaltaTixFactory.create()).build()
                .create(WorldService.class);
    }

}
