/*
 * Prepares the Alipay order strings. The server's order info becomes a flat key/value map,
 * buildOrderParam joins that map as key=value pairs with URL-encoded values, and getSign signs the
 * same map with an RSA private key, returning a URL-encoded sign=... pair. The signed text uses
 * sorted keys and raw values, while buildOrderParam follows the map's own iteration order.
 */
package com.galtatix.media.utils;

import android.util.Base64;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付宝订单参数的拼接与签名
 */
public class ZhifuUtil {

    /**
     * 下单接口返回的 info 中的订单参数
     */
    public static Map<String, String> buildOrderParamMap(JSONObject info) {
        Map<String, String> params = new HashMap<>();
        for (String key : info.keySet()) {
            // Each value is read with getString, so non-string values are stored as their text
            // form.
            params.put(key, info.getString(key));
        }
        return params;
    }

    /**
     * 旧版：info 为 Gson 解析的 bean（AliPayBean.DataBean.InfoBean）
     */
    public static Map<String, String> buildOrderParamMap(Object info) {
        // The JSON that Gson writes for the bean decides which keys end up in the map.
        return buildOrderParamMap(JSON.parseObject(new Gson().toJson(info)));
    }

    /**
     * key=value（value 经 URL 编码）以 & 连接
     */
    public static String buildOrderParam(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            // Only values are URL-encoded; keys are appended as they are.
            sb.append(entry.getKey()).append("=").append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    /**
     * 按 key 排序拼接后签名（rsa2 为 SHA256WithRSA，否则 SHA1WithRSA），返回 "sign=..."
     */
    public static String getSign(Map<String, String> params, String privateKey, boolean rsa2) {
        List<String> keys = new ArrayList<>(params.keySet());
        // Sorting in natural String order makes the signed text independent of the map's order;
        // for example, {b=2, a=1} signs "a=1&b=2", with values left unencoded.
        Collections.sort(keys);
        StringBuilder content = new StringBuilder();
        for (String key : keys) {
            if (content.length() > 0) {
                content.append("&");
            }
            content.append(key).append("=").append(params.get(key));
        }
        // If any signing step throws, the error is only logged and sign stays empty, so the method
        // returns "sign=" with no value instead of failing.
        String sign = "";
        try {
            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(spec));
            signature.update(content.toString().getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 signature on one line, so no newline ends up inside the
            // encoded value.
            sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            iLogger.INSTANCE.e(e.getMessage());
        }
        return "sign=" + encode(sign);
    }

    /**
     * value must not be null, since URLEncoder.encode throws on null. The raw value is returned
     * only if UTF-8 were unsupported.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
