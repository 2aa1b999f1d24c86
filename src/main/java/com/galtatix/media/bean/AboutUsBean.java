/*
 * Holds the about-us response: a status code and a data block whose desc field carries the text.
 */
package com.galtatix.media.bean;

public class AboutUsBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String desc;

        public String getDesc() {
            return desc;
        }
    }
}
