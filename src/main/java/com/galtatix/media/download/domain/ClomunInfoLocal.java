/*
 * Plain record of a download's id, name, cover, url and item JSON; url is the only field that can
 * change after construction.
 */
package com.galtatix.media.download.domain;

/**
 * 下载任务的本地信息，id 为下载地址的 hashCode；itemInfo 为节目 JSON
 */
public class ClomunInfoLocal {
    private int id;
    private String name;
    private String cover;
    private String url;
    private String itemInfo;

    public ClomunInfoLocal(int id, String name, String cover, String url, String itemInfo) {
        this.id = id;
        this.name = name;
        this.cover = cover;
        this.url = url;
        this.itemInfo = itemInfo;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The only setter; it lets the url change while the id stays as it was built.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getItemInfo() {
        return itemInfo;
    }
}
