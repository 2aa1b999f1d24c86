/*
 * Holds a reply with an int status code and a message string.
 */
package com.galtatix.media.bean;

public class YanZhengSmsBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
