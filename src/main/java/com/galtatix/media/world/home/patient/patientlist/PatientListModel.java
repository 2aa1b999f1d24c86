/*
 * Holds one subject row from the patient list response, parsed from its "result" array. It is
 * Serializable so the whole object can travel as the "patient" extra to the details screen. The
 * list screen overwrites the colour for every row after parsing, and the adapter may replace a
 * blank initial with "#". Every other field keeps the value it was parsed with.
 */
package com.galtatix.media.world.home.patient.patientlist;

import java.io.Serializable;

/**
 *  受试者列表
 */
public class PatientListModel implements Serializable {
    private String id;//表id
    private String centerId;//中心id
    private String subNum;//研究编号
    private String userId;//用户id
    private String patientName; //病例名
    /**
     * The list filter sends 1 or 2 for this status. The adapter treats any value other than 1 as
     * not included.
     */
    private int pstatus; //入排状态 1入选
    /**
     * The adapter shows 1 as male and every other value as female.
     */
    private int gender;//1男
    private String projecteId;//项目id
    private String notes; //备注
    /**
     * Shown as the row's badge text after trimming and upper-casing, and set to "#" when empty.
     */
    private String fristPinyin;//姓名首个拼音首字母
    private String baselineId;//基线信息请求id
    private String sfName;     //中心名称
    private int age;//年龄
    /**
     * Set on the client for each row by the list screen's colour picker, and read by the adapter
     * for the badge.
     */
    private String color;//首字母背景颜色
    /**
     * This field has no getter or setter here.
     */
    private int baselineStatus;//基线信息状态
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }

    public String getCenterId() {
        return centerId;
    }

    public void setSubNum(String subNum) {
        this.subNum = subNum;
    }

    public String getSubNum() {
        return subNum;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPstatus(int pstatus) {
        this.pstatus = pstatus;
    }

    public int getPstatus() {
        return pstatus;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getGender() {
        return gender;
    }

    public void setProjecteId(String projecteId) {
        this.projecteId = projecteId;
    }

    public String getProjecteId() {
        return projecteId;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getNotes() {
        return notes;
    }

    public void setFristPinyin(String fristPinyin) {
        this.fristPinyin = fristPinyin;
    }

    public String getFristPinyin() {
        return fristPinyin;
    }

    public void setBaselineId(String baselineId) {
        this.baselineId = baselineId;
    }

    public String getBaselineId() {
        return baselineId;
    }

    public void setSfName(String sfName) {
        this.sfName = sfName;
    }

    public String getSfName() {
        return sfName;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getAge() {
        return age;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }
}
