/*
 * Builds two OkHttp interceptors: one logs each request's method and URL before sending and its
 * response code afterwards, and the other sets JSON and UTF-8 accept headers on every outgoing
 * request.
 */
package com.galtatix.media.request;

import cn.melnovio.itooler.tooler.iLogger;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class InterceptorUtil {

    /**
     * 日志拦截器：请求地址与响应码
     */
    public static Interceptor CreateLog() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // 日志中不输出 token
                HttpUrl url = request.url().newBuilder().removeAllQueryParameters("_token_").build();
                iLogger.INSTANCE.e(request.method() + " " + url);
                // The first line is logged before proceed, so it appears even when the call then
                // throws; the code line needs a response.
                Response response = chain.proceed(request);
                iLogger.INSTANCE.e(response.code() + " " + url);
                return response;
            }
        };
    }

    /**
     * 请求头拦截器
     */
    public static Interceptor CreateHeader() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // header() replaces any value already set under the same name rather than adding a
                // second one.
                return chain.proceed(chain.request().newBuilder()
                        .header("Accept", "application/json")
                        .header("Accept-Charset", "UTF-8")
                        .build());
            }
        };
    }
}
