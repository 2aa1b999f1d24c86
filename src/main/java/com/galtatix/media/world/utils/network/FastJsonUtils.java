/*
 * Thin wrappers that parse a JSON string into one object or a list of the given class with
 * fastjson.
 */
package com.galtatix.media.world.utils.network;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class FastJsonUtils {

    public static <T> T getObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> List<T> getArray(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }
}
