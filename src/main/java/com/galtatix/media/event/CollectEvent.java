/*
 * Event wrapping one MediaBean in a public field for subscribers to read.
 */
package com.galtatix.media.event;

import com.galtatix.media.bean.MediaBean;

public class CollectEvent {
    public MediaBean mediaBean;

    public CollectEvent(MediaBean mediaBean) {
        this.mediaBean = mediaBean;
    }
}
