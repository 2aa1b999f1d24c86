/*
 * Models a column detail response. data.info describes the column: price, cover, expert, detail,
 * intended_for text, subscribe value, excerpt and share URL. data.list gives its entries by
 * period, title and time. Unlike the sibling beans, ListBean here names its field time directly,
 * so it needs no @SerializedName and its getter is getTime.
 */
package com.galtatix.media.bean;

import java.util.List;

public class ColumnBoughtDetailBean {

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

            /**
             * id is the only int in InfoBean, and a missing key leaves it 0.
             */
            private int id;
            private String name;
            /**
             * price and subscribe are Strings, so callers must parse them before any arithmetic
             * and must handle null when the key is missing.
             */
            private String price;
            private String cover;
            private String expert_name;
            private String expert_position;
            private String detail;
            private String intended_for;
            private String subscribe;
            private String excerpt;
            private String share_url;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getCover() {
                return cover;
            }

            public String getExpert_name() {
                return expert_name;
            }

            public String getExpert_position() {
                return expert_position;
            }

            public String getDetail() {
                return detail;
            }

            public String getIntended_for() {
                return intended_for;
            }

            public String getSubscribe() {
                return subscribe;
            }

            public String getExcerpt() {
                return excerpt;
            }

            public String getShare_url() {
                return share_url;
            }
        }

        /**
         * The file has no annotations, so fields match input keys by name alone, and renaming a
         * field breaks that match.
         */
        public static class ListBean {

            private String period;
            private String title;
            private String time;

            public String getPeriod() {
                return period;
            }

            public String getTitle() {
                return title;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
