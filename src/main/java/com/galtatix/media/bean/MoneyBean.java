/*
 * Holds integral and money as Strings exposed through getters only.
 */
package com.galtatix.media.bean;

public class MoneyBean {

    private String integral;
    private String money;

    public String getIntegral() {
        return integral;
    }

    public String getMoney() {
        return money;
    }
}
