/*
 * Holds a reply whose data wraps a list of entries, each with an int id, a title, content, a time
 * string and an is_top int.
 */
package com.galtatix.media.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ZhuanLaiDetailBean {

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
         * Reads null when the reply has no list, so check before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int id;
            private String title;
            private String content;
            /**
             * time is kept as the JSON key only through this annotation; renaming the field leaves
             * the key unchanged.
             */
            @SerializedName("time")
            private String timeX;
            /**
             * Primitive int, so an absent value reads 0.
             */
            private int is_top;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getTimeX() {
                return timeX;
            }

            public int getIs_top() {
                return is_top;
            }
        }
    }
}
