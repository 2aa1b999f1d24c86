/*
 * Models a response of a code and a data object whose list groups entries. Each ListBeanX pairs
 * one InfoBean, describing a column and its expert, with a list of ListBean items that give
 * period, title and time. The class has only getters and nothing here assigns a field, so every
 * value keeps its Java default (0 or null) unless a deserializer writes the fields directly.
 */
package com.galtatix.media.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ColumnBoughtBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * getList returns null, not an empty list, when nothing wrote the field, so callers need to
     * check before iterating.
     */
    public static class DataBean {

        private List<ListBeanX> list;

        public List<ListBeanX> getList() {
            return list;
        }

        /**
         * Java forbids a nested class from sharing the simple name of a class that encloses it, so
         * this group type cannot also be called ListBean while it contains ListBean.
         */
        public static class ListBeanX {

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
                private String expert_name;
                private String expert_position;
                private String expert_photo;
                private String excerpt;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getExpert_name() {
                    return expert_name;
                }

                public String getExpert_position() {
                    return expert_position;
                }

                public String getExpert_photo() {
                    return expert_photo;
                }

                public String getExcerpt() {
                    return excerpt;
                }
            }

            public static class ListBean {

                private String period;
                private String title;
                @SerializedName("time")
                private String timeX;

                public String getPeriod() {
                    return period;
                }

                public String getTitle() {
                    return title;
                }

                public String getTimeX() {
                    return timeX;
                }
            }
        }
    }
}
