/*
 * Serializable holder of a single checkKey string with plain accessors, null until set.
 */
package com.galtatix.media.world.home.apply;

import java.io.Serializable;

public class WorldApplyBean implements Serializable {

    private String checkKey;

    public String getCheckKey() {
        return checkKey;
    }

    public void setCheckKey(String checkKey) {
        this.checkKey = checkKey;
    }
}
