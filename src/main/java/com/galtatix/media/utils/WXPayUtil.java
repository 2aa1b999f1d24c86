/*
 * Starts a WeChat Pay request. The order info from the server is copied field by field into a
 * PayReq, which is sent through an IWXAPI registered with the same appid. The Object overload
 * first turns a bean into a fastjson JSONObject by writing it to JSON with Gson and parsing that
 * JSON back.
 */
package com.galtatix.media.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：由下单接口返回的 info 构造 PayReq 并调起微信
 */
public class WXPayUtil {
    private static WXPayUtil mInstance;

    public static WXPayUtil getInstance() {
        if (mInstance == null) {
            mInstance = new WXPayUtil();
        }
        return mInstance;
    }

    public void wxPay(Context context, JSONObject info) {
        // A new API object is created and registered with the appid on every call.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(info.getString("appid"));
        PayReq req = new PayReq();
        req.appId = info.getString("appid");
        req.partnerId = info.getString("partnerid");
        req.prepayId = info.getString("prepayid");
        req.packageValue = info.getString("package");
        req.nonceStr = info.getString("noncestr");
        req.timeStamp = info.getString("timestamp");
        req.sign = info.getString("sign");
        api.sendReq(req);
    }

    /**
     * 旧版：info 为 Gson 解析的 bean（WeiXinPayBean.DataBean.InfoBean）
     */
    public void wxPay(Context context, Object info) {
        // The JSON that Gson writes for the bean must carry the keys read above, such as appid and
        // prepayid, or those PayReq fields come out null.
        wxPay(context, JSON.parseObject(new Gson().toJson(info)));
    }
}
