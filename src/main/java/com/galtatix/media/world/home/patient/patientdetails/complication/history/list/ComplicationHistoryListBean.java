/*
 * Holds one complication history record parsed from the server. It implements Serializable because
 * it is passed between activities as an Intent extra.
 */
package com.galtatix.media.world.home.patient.patientdetails.complication.history.list;

import java.io.Serializable;

public class ComplicationHistoryListBean implements Serializable {

    private String mc;
    /**
     * sj and endSj are shown together as a range on the details screen, and only when both are
     * non-empty.
     */
    private String sj;
    private String endSj;
    /**
     * ms is shown as the record's content text on the details screen.
     */
    private String ms;
    private String id;

    public void setMs(String ms) {
        this.ms = ms;
    }

    public String getMs() {
        return ms;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    public String getMc() {
        return mc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setSj(String sj) {
        this.sj = sj;
    }

    public String getSj() {
        return sj;
    }

    public void setEndSj(String endSj) {
        this.endSj = endSj;
    }

    public String getEndSj() {
        return endSj;
    }
}
