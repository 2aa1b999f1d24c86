/*
 * Serializable holder of one image URI kept as a string, null until set.
 */
package com.galtatix.media.world.form.selectedimage;

import java.io.Serializable;

public class FormSelectedImageItem implements Serializable {

    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
