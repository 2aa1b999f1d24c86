/*
 * Models a response whose data.list holds summary items. Each has an int id, title, cover and
 * excerpt, a time read from the key time, and view_count and collect kept as Strings.
 */
package com.galtatix.media.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class TryReadBean {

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

            private int id;
            private String title;
            private String cover;
            private String excerpt;
            @SerializedName("time")
            private String timeX;
            private String view_count;
            /**
             * collect is a String here, while FreeZoneBean, MediaBean and ShiDuDetailBean hold
             * collect as an int, so values from different beans cannot be compared without
             * parsing.
             */
            private String collect;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCover() {
                return cover;
            }

            public String getExcerpt() {
                return excerpt;
            }

            public String getTimeX() {
                return timeX;
            }

            public String getView_count() {
                return view_count;
            }

            public String getCollect() {
                return collect;
            }
        }
    }
}
