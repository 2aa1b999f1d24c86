/*
 * Adds the command, client name, device id and signature to a caller's parameter map, then returns
 * the same map.
 */
package com.galtatix.media.request;

import android.text.TextUtils;

import cn.melnovio.itooler.tooler.iUuider;

import com.galtatix.media.tooler.SPUtil;
import com.galtatix.media.util.Md5Util;

import java.util.HashMap;

public class ParamsUtil {
    private static String CLIENT="ANDROID";
    private static String KEY="YOUR_SIGN_KEY";
    public static  HashMap<String, Object> JoinParams(String CMD,HashMap<String, Object> params){
        String Token=SPUtil.Token();
        params.put("_cmd_",CMD);
        params.put("_client_",CLIENT);
        params.put("_deviceid_", iUuider.Companion.deviceUuid());
        // The signature covers only client, key and command joined by "|", not the other
        // parameters.
        params.put("_sign_", Md5Util.getMD5Str(CLIENT+"|"+KEY+"|"+CMD));
        if(!TextUtils.isEmpty(Token)){
            params.put("_token_",Token);
        }
        return params;
    }
}
