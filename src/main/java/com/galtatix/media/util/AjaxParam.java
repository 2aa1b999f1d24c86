/*
 * Copies the locally saved profile fields from PreferenceApp into an AjaxParams request, skipping
 * those that have no value.
 */
package com.galtatix.media.util;

import android.text.TextUtils;

import net.tsz.afinal.http.AjaxParams;

public class AjaxParam {
    private static final String[] USER_INFO_KEYS = {"user_nickname", "full_name", "birthday", "address",
            "unit_address", "user_email", "hospital_level", "section", "professional"};

    /**
     * 把本地保存的个人资料放入请求参数（user/doUserInfo）
     */
    public static void putAjaxParmsByUserInfo(AjaxParams params) {
        PreferenceApp preference = PreferenceApp.getInstance();
        for (String key : USER_INFO_KEYS) {
            String value = preference.stringValue(key);
            // Null or empty values are left out rather than sent as blanks.
            if (!TextUtils.isEmpty(value)) {
                params.put(key, value);
            }
        }
        int sex = preference.intValue("sex");
        // Sex is sent as text, and only when it is above 0.
        if (sex > 0) {
            params.put("sex", String.valueOf(sex));
        }
    }
}
