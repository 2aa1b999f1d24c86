/*
 * Holds the linked-account response: a mobile number plus wx and wb open ids and nicknames, all as
 * strings. Unlike the other responses here, it maps no code field, so Gson drops that key if it is
 * sent.
 */
package com.galtatix.media.bean;

public class BindAccountBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String mobile;
        private String wx_open_id;
        private String wx_nickname;
        private String wb_open_id;
        private String wb_nickname;

        public String getMobile() {
            return mobile;
        }

        public String getWx_open_id() {
            return wx_open_id;
        }

        public String getWx_nickname() {
            return wx_nickname;
        }

        public String getWb_open_id() {
            return wb_open_id;
        }

        public String getWb_nickname() {
            return wb_nickname;
        }
    }
}
