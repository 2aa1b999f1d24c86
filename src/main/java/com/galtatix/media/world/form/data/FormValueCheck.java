/*
 * Serializable pair of strings, content and url, with plain accessors. Nothing checks the url's
 * form, and both stay null until set.
 */
package com.galtatix.media.world.form.data;

import java.io.Serializable;

public class FormValueCheck implements Serializable {

    private String content;
    private String url;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
