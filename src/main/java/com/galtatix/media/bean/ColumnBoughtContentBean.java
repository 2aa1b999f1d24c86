/*
 * Models a response for one column's content. data.info carries the column item itself, including
 * title, expert name, detail text, two detail image fields and a share URL. data.list carries user
 * messages, each with reply and reply_time fields. Values are exposed through getters only, so any
 * key missing from the input leaves null or 0.
 */
package com.galtatix.media.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ColumnBoughtContentBean {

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
        private List<ListBean> list;

        public InfoBean getInfo() {
            return info;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class InfoBean {

            private int id;
            private String name;
            private String title;
            private String expert_name;
            @SerializedName("time")
            private String timeX;
            private String detail;
            private String detail_top_img;
            private String detail_down_img;
            private String share_url;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }

            public String getExpert_name() {
                return expert_name;
            }

            public String getTimeX() {
                return timeX;
            }

            public String getDetail() {
                return detail;
            }

            public String getDetail_top_img() {
                return detail_top_img;
            }

            public String getDetail_down_img() {
                return detail_down_img;
            }

            public String getShare_url() {
                return share_url;
            }
        }

        /**
         * One entry per user message; reply and reply_time stay null when the input leaves them
         * out, so check both before showing a reply.
         */
        public static class ListBean {

            private String user_name;
            private String user_photo;
            private String user_message;
            /**
             * Maps this message's key time, while reply_time is a plain field that keeps its own
             * key name.
             */
            @SerializedName("time")
            private String timeX;
            private String reply;
            private String reply_time;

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
        }
    }
}
