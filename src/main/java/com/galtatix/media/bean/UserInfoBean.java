/*
 * Read-only holder for a user profile reply: an int code plus a nested DataBean of profile fields.
 * Every field has a getter and none has a setter, so the values come from whatever fills the
 * object, not from methods shown here.
 */
package com.galtatix.media.bean;

public class UserInfoBean {

    private int code;
    /**
     * Object field, so it reads null when nothing filled it; callers of getData() should expect
     * that.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Profile fields kept as raw values; birthday and the others are plain strings with no parsing
     * or checking here.
     */
    public static class DataBean {

        private String user_nickname;
        private String user_photo;
        /**
         * Primitive int, so an unset value reads 0 and cannot be told apart from an explicit 0.
         */
        private int sex;
        private String birthday;
        private String address;
        private String unit_address;
        private String user_email;
        private String hospital_level;
        private String section;
        private String professional;

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getUser_photo() {
            return user_photo;
        }

        public int getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getAddress() {
            return address;
        }

        public String getUnit_address() {
            return unit_address;
        }

        public String getUser_email() {
            return user_email;
        }

        public String getHospital_level() {
            return hospital_level;
        }

        public String getSection() {
            return section;
        }

        public String getProfessional() {
            return professional;
        }
    }
}
