/*
 * Holds one complication record as six string fields with getters and setters. Being Serializable
 * lets a record travel as an Intent extra from the list to the details screen. There its mc, mcId,
 * sj, endSj, ms and id values fill the edit form and the save request.
 */
package com.galtatix.media.world.home.patient.patientdetails.complication;

import java.io.Serializable;

public class ComplicationShowBean implements Serializable {
    //名称
    private String mc;

    //名称ID
    private String mcId;

    //描述
    private String ms;

    //时间
    private String sj;

    //详情ID
    private String id;

    //结束
    private String endSj;

    public void setMc(String mc) {
        this.mc = mc;
    }
    public String getMc() {
        return mc;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }
    public String getMcId() {
        return mcId;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }
    public String getMs() {
        return ms;
    }

    public void setSj(String sj) {
        this.sj = sj;
    }
    public String getSj() {
        return sj;
    }

    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return id;
    }

    public void setEndSj(String endSj) {
        this.endSj = endSj;
    }
    public String getEndSj() {
        return endSj;
    }
}
