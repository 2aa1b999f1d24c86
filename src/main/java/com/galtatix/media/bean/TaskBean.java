/*
 * Holds one task (id, name, serial, category, status, description, schedule, quantity and
 * integral), all as Strings. It implements Parcelable so it can be passed between Android
 * components. writeToParcel and CREATOR.createFromParcel walk the nine fields in the same order,
 * and status is the only field with a setter.
 */
package com.galtatix.media.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskBean implements Parcelable {

    private String id;
    private String name;
    private String task_sn;
    private String category_name;
    private String status;
    private String desc;
    private String schedule;
    private String qty;
    private String integral;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTask_sn() {
        return task_sn;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Changing status alters only this instance; a copy already written to a Parcel keeps the
     * value it had when written.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public String getSchedule() {
        return schedule;
    }

    public String getQty() {
        return qty;
    }

    public String getIntegral() {
        return integral;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nine writeString calls run in fixed order. A null field is written as null and comes back as
     * null from readString, so the fields stay aligned by position, not by their values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(task_sn);
        dest.writeString(category_name);
        dest.writeString(status);
        dest.writeString(desc);
        dest.writeString(schedule);
        dest.writeString(qty);
        dest.writeString(integral);
    }

    public static final Creator<TaskBean> CREATOR = new Creator<TaskBean>() {
        @Override
        public TaskBean createFromParcel(Parcel in) {
            TaskBean bean = new TaskBean();
            bean.id = in.readString();
            bean.name = in.readString();
            bean.task_sn = in.readString();
            bean.category_name = in.readString();
            bean.status = in.readString();
            bean.desc = in.readString();
            bean.schedule = in.readString();
            bean.qty = in.readString();
            bean.integral = in.readString();
            return bean;
        }

        @Override
        public TaskBean[] newArray(int size) {
            return new TaskBean[size];
        }
    };
}
