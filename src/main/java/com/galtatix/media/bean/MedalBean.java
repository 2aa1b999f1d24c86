/*
 * Holds one medal entry (name, category, task_sn and an int status) and implements Parcelable so
 * it can pass between Android components. writeToParcel writes the four fields in order, and
 * CREATOR reads them back in the same order.
 */
package com.galtatix.media.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MedalBean implements Parcelable {

    private String name;
    private String category;
    private String task_sn;
    private int status;

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getTask_sn() {
        return task_sn;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order must match createFromParcel. Swapping two writeString calls would silently swap
     * those values on the receiving side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(category);
        dest.writeString(task_sn);
        dest.writeInt(status);
    }

    public static final Creator<MedalBean> CREATOR = new Creator<MedalBean>() {
        @Override
        public MedalBean createFromParcel(Parcel in) {
            MedalBean bean = new MedalBean();
            bean.name = in.readString();
            bean.category = in.readString();
            bean.task_sn = in.readString();
            bean.status = in.readInt();
            return bean;
        }

        @Override
        public MedalBean[] newArray(int size) {
            return new MedalBean[size];
        }
    };
}
