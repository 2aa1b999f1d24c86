/*
 * Plain data holder for one hospital or center entry in the authentication form's picker. fastjson
 * fills it through its setters when the presenter parses the "result" array of the center-option
 * request. The list adapter reads only centerName for display.
 */
package com.galtatix.media.world.home.apply.project;

/**
 * 申请认证 医院数据库
 */
public class WorldProjectAuthHospitalBean {
   private String centerNo;
   private int deleteFlag;
   private String levelStore;
   private String city;
   private String centerName;
   private String area;
   private String id;
   /**
    * Integer order value supplied by the server; this class keeps it but does not sort by it.
    */
   private int sort;
   private String level;
   private String province;

    public void setCenterNo(String centerNo) {
        this.centerNo = centerNo;
    }

    public String getCenterNo() {
        return centerNo;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public void setLevelStore(String levelStore) {
        this.levelStore = levelStore;
    }

    public String getLevelStore() {
        return levelStore;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public String getCenterName() {
        return centerName;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getArea() {
        return area;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getSort() {
        return sort;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }

    /**
     * The getter comes before the setter here, unlike the other fields. fastjson pairs accessors
     * by property name, so the order has no effect.
     */
    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
