/*
 * Holds one entry of the upload list: its upload URL, shown as the row title and sent when saving,
 * and its kind, where 0 is a picture, 1 a PDF and 2 a video.
 */
package com.galtatix.media.version185.character.collect.upmaterial;

public class UpMaterialItem {
    private String show_url;
    private String upload_url;
    private int type;

    public void setShow_url(String show_url) {
        this.show_url = show_url;
    }

    public String getShow_url() {
        return show_url;
    }

    public void setUpload_url(String upload_url) {
        this.upload_url = upload_url;
    }

    public String getUpload_url() {
        return upload_url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
