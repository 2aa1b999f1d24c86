/*
 * Models a response whose data holds one InfoBean describing a single item in full. It carries
 * type, text fields, price, covers, video link, video cover, time and weight fields, a PDF link,
 * top and bottom detail images, and two int counters. All values are read through getters only and
 * nothing in the class assigns them, so every field keeps null or 0 unless the input supplies it.
 */
package com.galtatix.media.bean;

import com.google.gson.annotations.SerializedName;

public class ShiDuDetailBean {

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

            private int type;
            private String title;
            private String expert_name;
            @SerializedName("time")
            private String timeX;
            private String excerpt;
            private String detail;
            /**
             * price is a String, so numeric use needs parsing and a null check.
             */
            private String price;
            private String cover;
            private String play_cover;
            private String column_name;
            private String video_url;
            /**
             * video_cover is separate from cover and play_cover. Each of the three reads its own
             * key, and one being present says nothing about the others.
             */
            private String video_cover;
            private String video_time;
            private String video_weight;
            private String pdf_url;
            private String detail_top_img;
            private String detail_down_img;
            /**
             * collect and is_favorite are ints, so a missing key leaves 0, which callers cannot
             * tell apart from an explicit 0.
             */
            private int collect;
            private int is_favorite;

            public int getType() {
                return type;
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

            public String getExcerpt() {
                return excerpt;
            }

            public String getDetail() {
                return detail;
            }

            public String getPrice() {
                return price;
            }

            public String getCover() {
                return cover;
            }

            public String getPlay_cover() {
                return play_cover;
            }

            public String getColumn_name() {
                return column_name;
            }

            public String getVideo_url() {
                return video_url;
            }

            public String getVideo_cover() {
                return video_cover;
            }

            public String getVideo_time() {
                return video_time;
            }

            public String getVideo_weight() {
                return video_weight;
            }

            public String getPdf_url() {
                return pdf_url;
            }

            public String getDetail_top_img() {
                return detail_top_img;
            }

            public String getDetail_down_img() {
                return detail_down_img;
            }

            public int getCollect() {
                return collect;
            }

            public int getIs_favorite() {
                return is_favorite;
            }
        }
    }
}
