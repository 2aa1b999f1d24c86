/*
 * Plain data holder for one college entry, with a getter and setter for each field: an int type, a
 * name, a url and an image_url.
 */
package com.galtatix.media.version185.jscollege;

public class CollegeItem {

    private int type;
    private String name;
    private String url;
    private String image_url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
