/*
 * Maps a message list response: a status code and a list of messages. Each message has the
 * sender's name and photo, the message text, its time, a reply with its own time and a pinned
 * flag.
 */
package com.galtatix.media.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class AllMessage {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String user_name;
            private String user_photo;
            private String user_message;
            /**
             * The JSON key is "time"; the field is named timeX and is read through getTimeX.
             */
            @SerializedName("time")
            private String timeX;
            private String reply;
            private String reply_time;
            /**
             * Kept as an int flag, so the JSON must hold a number here, not true or false.
             */
            private int is_top;

            public String getUser_name() {
                return user_name;
            }

            public String getUser_photo() {
                return user_photo;
            }

            public String getUser_message() {
                return user_message;
            }

            public String getTimeX() {
                return timeX;
            }

            public String getReply() {
                return reply;
            }

            public String getReply_time() {
                return reply_time;
            }

            public int getIs_top() {
                return is_top;
            }
        }
    }
}
