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

        public static class InfoBean {

            private String app_id;
            private String method;
            private String charset;
            private String sign_type;
            private String timestamp;
            private String version;
            private String notify_url;
            private String biz_content;

            public String getApp_id() {
                return app_id;
            }

            public String getMethod() {
                return method;
            }

            public String getCharset() {
                return charset;
            }

            public String getSign_type() {
                return sign_type;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getVersion() {
                return version;
            }

            public String getNotify_url() {
                return notify_url;
            }

            public String getBiz_content() {
                return biz_content;
            }
        }
    }
}
