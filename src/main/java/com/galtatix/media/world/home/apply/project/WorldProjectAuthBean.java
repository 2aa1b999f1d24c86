/*
 * Plain holder of seven strings: center id and name, province, city, department, professional and
 * statement, each with a getter and setter and no validation. Unlike the Serializable beans, it
 * does not implement Serializable, so it cannot go into an Intent or Bundle as a Serializable
 * extra as it stands.
 */
package com.galtatix.media.world.home.apply.project;

public class WorldProjectAuthBean {

    private String centerId;
    private String centerName;
    /**
     * Province and city are independent free-text strings; nothing here ties one to the other.
     */
    private String province;
    private String city;
    private String department;
    private String professional;
    private String statement;

    public String getCenterId() {
        return centerId;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }

    public String getCenterName() {
        return centerName;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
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

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getProfessional() {
        return professional;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public String getStatement() {
        return statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }
}
