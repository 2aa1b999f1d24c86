/*
 * Holds a price calculation response: a status code and two strings, amount and order_money, kept
 * as text just as the server sends them.
 */
package com.galtatix.media.bean;

public class CalculatePriceBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String amount;
        private String order_money;

        public String getAmount() {
            return amount;
        }

        public String getOrder_money() {
            return order_money;
        }
    }
}
