/*
 * Plain holder for one result record: an int type, strings for project name, total count, date,
 * province, city and city rank, and two string lists of project names by province and by city.
 */
package com.galtatix.media.world.home.dataresult;

import java.util.List;

public class DataResultBean {

    /**
     * A plain int with no constants defined here; it is 0 until set.
     */
    private int type;
    private String projectName;
    /**
     * Count and rank are kept as strings, not numbers, so callers must parse them before any
     * arithmetic.
     */
    private String totalCount;
    /**
     * Date is kept as a string; no format is enforced here.
     */
    private String date;
    private String province;
    private String city;
    private String cityTotalRank;
    /**
     * Both lists are stored by reference and are null until set; getters return the same list, so
     * changes made through them show in the bean.
     */
    private List<String> provinceProject;
    private List<String> cityProject;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityTotalRank() {
        return cityTotalRank;
    }

    public void setCityTotalRank(String cityTotalRank) {
        this.cityTotalRank = cityTotalRank;
    }

    public List<String> getProvinceProject() {
        return provinceProject;
    }

    public void setProvinceProject(List<String> provinceProject) {
        this.provinceProject = provinceProject;
    }

    public List<String> getCityProject() {
        return cityProject;
    }

    public void setCityProject(List<String> cityProject) {
        this.cityProject = cityProject;
    }
}
