/*
 * Models a response of a code and a data object carrying a single int integral, which is 0 when
 * absent.
 */
package com.galtatix.media.bean;

public class MineBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int integral;

        public int getIntegral() {
            return integral;
        }
    }
}
