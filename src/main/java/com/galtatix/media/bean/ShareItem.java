/*
 * Pairs a share text with an int image id. Both are plain mutable fields, and imageid is 0 when
 * never set.
 */
package com.galtatix.media.bean;

public class ShareItem {

    private String sharetext;
    private int imageid;

    public String getSharetext() {
        return sharetext;
    }

    public void setSharetext(String sharetext) {
        this.sharetext = sharetext;
    }

    public int getImageid() {
        return imageid;
    }

    public void setImageid(int imageid) {
        this.imageid = imageid;
    }
}
