/*
 * Event wrapping a single CouponBean in a public, reassignable field for subscribers to read.
 */
package com.galtatix.media.event;

import com.galtatix.media.bean.CouponBean;

public class CouponEvent {

    public CouponBean couponBean;

    public CouponEvent(CouponBean couponBean) {
        this.couponBean = couponBean;
    }
}
