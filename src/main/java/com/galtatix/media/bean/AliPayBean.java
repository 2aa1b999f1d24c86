/*
 * Holds the Alipay order response: a status code and, under data.info, the order fields returned
 * by the server. Gson fills every field by its name from the code, data and info keys.
 */
package com.galtatix.media.bean;

public class AliPayBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        /**
         * The order parameters. ZhifuUtil.buildOrderParamMap reads them as JSON, so the field
         * names are the keys.
         */
        public static class InfoBean {

            private String app_id;
            private String method;
            private String charset;
            private String sign_type;
            private String timestamp;
            private String version;
            private String notify_url;
            private String biz_content;
        }
    }
}
