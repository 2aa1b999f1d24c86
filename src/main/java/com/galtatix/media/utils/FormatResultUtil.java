/*
 * Merges the JSON responses of two or three requests into one response with the same code/msg/data
 * shape. The first response's code and msg are the default. If the first code is not "0", or a
 * later code differs from it, the result carries the failing code and msg with an empty data
 * object. On success, each response's data is placed under the caller's key, and array data is
 * wrapped in an object that holds it under "data".
 */
package com.galtatix.media.utils;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 格式化返回的数据
 * <p>
 * 多个接口中只要有一个返回错误码，则判定请求失败（key2为info_task时除外）
 */

public class FormatResultUtil {

    /**
     * 2个接口，合并返回数据
     */
    public static JSONObject _FormatResult(JSONObject object1, JSONObject object2, String key1, String key2) {
        iLogger.INSTANCE.e(object1.toString());
        iLogger.INSTANCE.e(object2.toString());
        JSONObject result = new JSONObject();
        String code1 = object1.getString("code");
        String code2 = object2.getString("code");
        result.put("code", code1);
        result.put("msg", object1.getString("msg"));

        // Any code other than "0" in the first response ends the merge, and the second response's
        // code, msg and data are ignored.
        if (!code1.equals("0")) {
            result.put("data", new JSONObject());
        } else {
            // Here code1 is "0", so this asks whether the second call also succeeded. When key2 is
            // "info_task", the second code is not checked and its data is merged even on failure:
            // codes "0" and "1" with key2 "info_task" still give code "0".
            if (code2.equals(code1) || key2.equals("info_task")) {
                JSONObject data1 = new JSONObject();
                // getJSONObject throws when data is an array; the catch then wraps that array
                // under a "data" key in a new object.
                try {
                    data1 = object1.getJSONObject("data");
                } catch (Exception e) {
                    iLogger.INSTANCE.e("解析第一个接口数据异常：" + e.getMessage());
                    JSONArray datas = object1.getJSONArray("data");
                    data1.put("data", datas);
                }

                JSONObject data2 = new JSONObject();
                try {
                    data2 = object2.getJSONObject("data");
                } catch (Exception e) {
                    iLogger.INSTANCE.e("解析第二个接口数据异常：" + e.getMessage());
                    JSONArray datas = object2.getJSONArray("data");
                    data2.put("data", datas);
                }

                // Example: with keys "user" and "list" the merged data is {"user": data1, "list":
                // data2}; if both keys are equal, the later put replaces the earlier data.
                JSONObject data = new JSONObject();
                data.put(key1, data1);
                data.put(key2, data2);
                result.put("data", data);

            } else {
                // Reports the second response's failure in place of the first response's success
                // message.
                result.put("code", code2);
                result.put("msg", object2.getString("msg"));
                result.put("data", new JSONObject());
            }
        }

        return result;
    }

    /**
     * 3个接口，合并返回数据
     */
    public static JSONObject _FormatResult(JSONObject object1, JSONObject object2, JSONObject object3,
                                           String key1, String key2, String key3) {
        // Only the first two responses are logged here; the third is not.
        iLogger.INSTANCE.e(object1.toString());
        iLogger.INSTANCE.e(object2.toString());
        JSONObject result = new JSONObject();
        String code1 = object1.getString("code");
        String code2 = object2.getString("code");
        String code3 = object3.getString("code");
        result.put("code", code1);
        result.put("msg", object1.getString("msg"));

        if (!code1.equals("0")) {
            result.put("data", new JSONObject());
        } else {
            // Responses are checked in order, so when both the second and third fail, only the
            // second's code and msg are reported; this overload has no info_task exception.
            if (!code2.equals(code1)) {
                result.put("code", code2);
                result.put("msg", object2.getString("msg"));
                result.put("data", new JSONObject());

            } else if (!code3.equals(code1)) {
                result.put("code", code3);
                result.put("msg", object3.getString("msg"));
                result.put("data", new JSONObject());

            } else {
                // Each data value is unwrapped the same way as in the two-response overload,
                // including the array wrapping.
                JSONObject data1 = new JSONObject();
                try {
                    data1 = object1.getJSONObject("data");
                } catch (Exception e) {
                    iLogger.INSTANCE.e("解析第一个接口数据异常：" + e.getMessage());
                    JSONArray datas = object1.getJSONArray("data");
                    data1.put("data", datas);
                }

                JSONObject data2 = new JSONObject();
                try {
                    data2 = object2.getJSONObject("data");
                } catch (Exception e) {
                    iLogger.INSTANCE.e("解析第二个接口数据异常：" + e.getMessage());
                    JSONArray datas = object2.getJSONArray("data");
                    data2.put("data", datas);
                }

                JSONObject data3 = new JSONObject();
                try {
                    data3 = object3.getJSONObject("data");
                } catch (Exception e) {
                    iLogger.INSTANCE.e("解析第三个接口数据异常：" + e.getMessage());
                    JSONArray datas = object3.getJSONArray("data");
                    data3.put("data", datas);
                }

                JSONObject data = new JSONObject();
                data.put(key1, data1);
                data.put(key2, data2);
                data.put(key3, data3);

                result.put("data", data);
            }

        }

        return result;
    }
}
