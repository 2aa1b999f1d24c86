/*
 * Maps a list of items returned with a status code. Each entry carries its id, type, title, cover
 * images, column name, period, video and pdf links, video duration, pdf times, share link, the
 * collect and is_favorite ints, and a time under the JSON key "time". boFang is the only field
 * with a setter, so screens can mark an entry locally.
 */
package com.galtatix.media.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class CollectBean {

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
            private int type;
            private String title;
            private String cover;
            private String play_cover;
            private String column_name;
            private String period;
            private String video_url;
            private String video_time;
            private String pdf_url;
            /**
             * Parsed as a JSON array of integers; a missing key leaves it null.
             */
            private List<Integer> pdf_time;
            private String share_url;
            private int collect;
            private int is_favorite;
            /**
             * Renamed to timeX and bound to the JSON key "time" by the annotation.
             */
            @SerializedName("time")
            private String timeX;
            /**
             * Starts false on each parse unless the response has a boFang key; setBoFang changes
             * it afterwards.
             */
            private boolean boFang;

            public int getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public String getTitle() {
                return title;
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

            public String getPeriod() {
                return period;
            }

            public String getVideo_url() {
                return video_url;
            }

            public String getVideo_time() {
                return video_time;
            }

            public String getPdf_url() {
                return pdf_url;
            }

            public List<Integer> getPdf_time() {
                return pdf_time;
            }

            public String getShare_url() {
                return share_url;
            }

            public int getCollect() {
                return collect;
            }

            public int getIs_favorite() {
                return is_favorite;
            }

            public String getTimeX() {
                return timeX;
            }

            public boolean isBoFang() {
                return boFang;
            }

            /**
             * Changes only this object; a fresh parse of the response resets it.
             */
            public void setBoFang(boolean boFang) {
                this.boFang = boFang;
            }
        }
    }
}
