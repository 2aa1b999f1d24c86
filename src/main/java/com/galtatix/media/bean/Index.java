/*
 * Groups two nested data types under Index.DataBean. FreeZoneBean is a media item that can be
 * written to and rebuilt from an Android Parcel. ColumnSubscribeBean is a plain holder for a
 * column's name, price, excerpt and expert details. The parcel path runs writeToParcel on the
 * sender and CREATOR.createFromParcel on the receiver. Both must touch the fields in exactly the
 * same order and with the same types, because a Parcel stores values in sequence with no field
 * names.
 */
package com.galtatix.media.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Index and DataBean declare no fields and only scope the nested classes, so references read
 * Index.DataBean.FreeZoneBean.
 */
public class Index {

    public static class DataBean {

        /**
         * Lacks the video_weight, share_url, time and boFang fields of the similarly shaped
         * FreeZoneBean.DataBean.ListBean, so none of those values travel through a Parcel.
         */
        public static class FreeZoneBean implements Parcelable {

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
            private List<Integer> pdf_time;
            private int collect;
            private int is_favorite;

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

            public int getCollect() {
                return collect;
            }

            public int getIs_favorite() {
                return is_favorite;
            }

            /**
             * Returns 0 because no field holds a file descriptor.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeInt(type);
                dest.writeString(title);
                dest.writeString(cover);
                dest.writeString(play_cover);
                dest.writeString(column_name);
                dest.writeString(period);
                dest.writeString(video_url);
                dest.writeString(video_time);
                dest.writeString(pdf_url);
                // writeList stores the Integer list in sequence between is the strings and the two
                // trailing ints, and createFromParcel reads it back at the same position.
                dest.writeList(pdf_time);
                dest.writeInt(collect);
                dest.writeInt(is_favorite);
            }

            public static final Creator<FreeZoneBean> CREATOR = new Creator<FreeZoneBean>() {
                @Override
                public FreeZoneBean createFromParcel(Parcel in) {
                    FreeZoneBean bean = new FreeZoneBean();
                    bean.id = in.readInt();
                    bean.type = in.readInt();
                    bean.title = in.readString();
                    bean.cover = in.readString();
                    bean.play_cover = in.readString();
                    bean.column_name = in.readString();
                    bean.period = in.readString();
                    bean.video_url = in.readString();
                    bean.video_time = in.readString();
                    bean.pdf_url = in.readString();
                    // The list is created before readList because readList adds into an existing
                    // list instead of returning one. After a round trip, pdf_time is therefore a
                    // fresh ArrayList rather than the sender's object.
                    bean.pdf_time = new ArrayList<>();
                    // Integer's class loader is passed so the boxed elements can be resolved as
                    // they are read.
                    in.readList(bean.pdf_time, Integer.class.getClassLoader());
                    bean.collect = in.readInt();
                    bean.is_favorite = in.readInt();
                    return bean;
                }

                @Override
                public FreeZoneBean[] newArray(int size) {
                    return new FreeZoneBean[size];
                }
            };
        }

        /**
         * Not Parcelable, unlike its sibling. price is a String, so format or parse it where it is
         * used.
         */
        public static class ColumnSubscribeBean {

            private String name;
            private String price;
            private String excerpt;
            private String expert_name;
            private String expert_position;
            private String expert_photo;

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getExcerpt() {
                return excerpt;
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
        }
    }
}
