/*
 * Serializable group of form questions tagged with an id, a secondName and a wcd string, with
 * plain accessors.
 */
package com.galtatix.media.world.home.patient.patientdetails.basicinfo;

import com.galtatix.media.world.form.FormDataBean;
import java.io.Serializable;
import java.util.List;

public class BasicInfoShowItem implements Serializable {

    private String id;
    private String secondName;
    private String wcd;
    /**
     * Serializing this item also serializes the list and every FormDataBean.FormItem in it. Each
     * of them must be Serializable as well, or writing fails with NotSerializableException.
     */
    private List<FormDataBean.FormItem> questions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSecondName() {
        return secondName;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    public String getWcd() {
        return wcd;
    }

    public void setWcd(String wcd) {
        this.wcd = wcd;
    }

    public List<FormDataBean.FormItem> getQuestions() {
        return questions;
    }

    public void setQuestions(List<FormDataBean.FormItem> questions) {
        this.questions = questions;
    }
}
