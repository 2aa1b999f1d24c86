/*
 * Holds one shared Gson instance, which is thread-safe, and wraps its toJson and fromJson.
 */
package com.galtatix.media.util;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson mGson = new Gson();

    public static Gson getGson() {
        return mGson;
    }

    public static String toJson(Object object) {
        return mGson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return mGson.fromJson(json, clazz);
    }
}
