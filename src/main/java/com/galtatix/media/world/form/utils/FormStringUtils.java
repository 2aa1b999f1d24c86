/*
 * Turns form values into JSON-array text: one method serializes nested medication item lists with
 * fastjson, one joins ready-made strings inside square brackets, and one wraps each URL in a
 * {"url":...} object before joining.
 */
package com.galtatix.media.world.form.utils;

import com.alibaba.fastjson.JSON;
import com.galtatix.media.world.form.data.FormMedicationValueItem;

import java.util.List;

public class FormStringUtils {
    public static String getContentValue(List<List<FormMedicationValueItem>> mMedicationValueSubItems) {

        String contentStr = JSON.toJSONString(mMedicationValueSubItems);

        return contentStr;
    }

    // 组装内容添加
    public static String getContentAddString(List<String> itemString) {

        String strC = "";

        for (String str : itemString) {
            if (strC.equals("")) {
                strC = strC + str;
            } else {
                strC = strC + "," + str;
            }
        }

        // The pieces are joined as given, without quoting, so the result is a JSON array only when
        // each string is already a JSON value; an empty list yields "[]".
        String content = "[" + strC + "]";

        return content;
    }

    public static String getContentAddImageUrl(List<String> urls) {

        String strC = "";

        for (String url : urls) {
            if (strC.equals("")) {
                strC = strC + "{\"url\":\"" + url + "\"}";
            } else {
                strC = strC + ",{\"url\":\"" + url + "\"}";
            }
        }

        String content = "[" + strC + "]";

        return content;
    }

}
