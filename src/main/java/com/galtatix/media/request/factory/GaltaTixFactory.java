/*
 * A Retrofit converter factory that turns response bodies into fastjson objects, used only for
 * methods whose declared response type is exactly JSONObject.
 */
package com.galtatix.media.request.factory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 响应体转换为 fastjson 的 JSONObject
 */
public class GaltaTixFactory extends Converter.Factory {

    public static GaltaTixFactory create() {
        return new GaltaTixFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit that this factory can't convert the type, so Retrofit asks
        // the next registered factory.
        if (type != JSONObject.class) {
            return null;
        }
        return new Converter<ResponseBody, JSONObject>() {
            @Override
            public JSONObject convert(ResponseBody body) throws IOException {
                try {
                    // The whole body is read into memory as text, and the finally closes it even
                    // when parsing throws.
                    return JSON.parseObject(body.string());
                } finally {
                    body.close();
                }
            }
        };
    }
}
