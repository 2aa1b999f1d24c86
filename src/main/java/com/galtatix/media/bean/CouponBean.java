/*
 * Holds one coupon as parsed data: a serial, a title and an int type, plus amount, full_amount and
 * expire_time. Those last three are kept as Strings, which callers must parse before comparing or
 * computing.
 */
package com.galtatix.media.bean;

public class CouponBean {

    private String coupon_sn;
    private String title;
    private int type;
    private String amount;
    private String full_amount;
    private String expire_time;

    public String getCoupon_sn() {
        return coupon_sn;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }

    public String getFull_amount() {
        return full_amount;
    }

    public String getExpire_time() {
        return expire_time;
    }
}
