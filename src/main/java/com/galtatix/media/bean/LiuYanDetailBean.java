/*
 * Models a response whose data holds one detail record: title, content and reply, a time mapped
 * from the key time by @SerializedName, and an int top_num that stays 0 when absent.
 */
package com.galtatix.media.bean;

import com.google.gson.annotations.SerializedName;

public class LiuYanDetailBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private DetailBean detail;

        public DetailBean getDetail() {
            return detail;
        }

        /**
         * content and reply are separate Strings, and a missing reply reads as null, so check it
         * before displaying.
         */
        public static class DetailBean {

            private String title;
            private String content;
            private String reply;
            @SerializedName("time")
            private String timeX;
            private int top_num;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getReply() {
                return reply;
            }

            public String getTimeX() {
                return timeX;
            }

            public int getTop_num() {
                return top_num;
            }
        }
    }
}
