/*
 * Event carrying one MyBusinessInfLocal record; HasDownLoadFrg posts it when a finished download
 * in its list is tapped.
 */
package com.galtatix.media.event;

import com.galtatix.media.download.domain.MyBusinessInfLocal;

public class HasBoFangEvent {

    public MyBusinessInfLocal myBusinessInfLocal;

    public HasBoFangEvent(MyBusinessInfLocal myBusinessInfLocal) {
        this.myBusinessInfLocal = myBusinessInfLocal;
    }
}
