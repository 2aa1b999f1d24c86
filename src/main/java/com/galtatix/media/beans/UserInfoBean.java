package com.galtatix.media.beans;

/**
 * Mutable holder for one hospital_type string, with a getter and a setter.
 */
public class UserInfoBean {

    private String hospital_type;

    public String getHospital_type() {
        return hospital_type;
    }

    public void setHospital_type(String hospital_type) {
        this.hospital_type = hospital_type;
    }
}
