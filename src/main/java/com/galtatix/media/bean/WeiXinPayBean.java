/*
 * Holds a payment order reply: an int code and a data object whose info carries the order
 * parameters.
 */
package com.galtatix.media.bean;

import com.google.gson.annotations.SerializedName;

public class WeiXinPayBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Reads null when the reply has no info object.
         */
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        /**
         * The order parameters. WXPayUtil.wxPay reads them as JSON, so the field
         * names are the keys.
         */
        public static class InfoBean {

            private String appid;
            private String partnerid;
            private String prepayid;
            /**
             * package is a Java keyword, so the field is named packageX, and this annotation maps
             * it to and from the JSON key package.
             */
            @SerializedName("package")
            private String packageX;
            private String noncestr;
            private String timestamp;
            private String sign;
        }
    }
}
