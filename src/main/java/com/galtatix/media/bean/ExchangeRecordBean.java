/*
 * Holds one exchange record with name, type, integral and time, all kept as Strings and exposed
 * through getters only.
 */
package com.galtatix.media.bean;

public class ExchangeRecordBean {

    private String name;
    private String type;
    private String integral;
    private String time;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getIntegral() {
        return integral;
    }

    public String getTime() {
        return time;
    }
}
