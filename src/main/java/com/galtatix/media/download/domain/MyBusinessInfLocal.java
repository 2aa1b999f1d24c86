/*
 * Adds per-item media fields to the base record. DBController writes each of them to its own
 * column and passes them back through the constructor when it reads a row.
 */
package com.galtatix.media.download.domain;

/**
 * 旧版下载的本地信息：在 ClomunInfoLocal 之外保存节目的各个字段
 */
public class MyBusinessInfLocal extends ClomunInfoLocal {
    private String icon;
    private String video_time;
    private String column_name;
    /**
     * media_id, type, collect and is_favorite are primitive ints, so they cannot be null and unset
     * values read 0.
     */
    private int media_id;
    private String pdf_url;
    private String share_url;
    private String period;
    private String title;
    private int type;
    private int collect;
    private int is_favorite;

    /**
     * Shorter form without item JSON; it delegates with itemInfo set to null.
     */
    public MyBusinessInfLocal(int id, String name, String icon, String url, String video_time, String column_name,
                              int media_id, String pdf_url, String cover, String share_url, String period,
                              String title, int type, int collect, int is_favorite) {
        this(id, name, icon, url, video_time, column_name, media_id, pdf_url, cover, share_url, period,
                title, type, collect, is_favorite, null);
    }

    /**
     * The parameter order differs from the superclass: url comes after icon, and cover comes after
     * pdf_url, so positional calls must follow this list exactly. id, name, cover, url and
     * itemInfo go to the superclass; the rest stay here.
     */
    public MyBusinessInfLocal(int id, String name, String icon, String url, String video_time, String column_name,
                              int media_id, String pdf_url, String cover, String share_url, String period,
                              String title, int type, int collect, int is_favorite, String itemInfo) {
        super(id, name, cover, url, itemInfo);
        this.icon = icon;
        this.video_time = video_time;
        this.column_name = column_name;
        this.media_id = media_id;
        this.pdf_url = pdf_url;
        this.share_url = share_url;
        this.period = period;
        this.title = title;
        this.type = type;
        this.collect = collect;
        this.is_favorite = is_favorite;
    }

    public String getIcon() {
        return icon;
    }

    public String getVideo_time() {
        return video_time;
    }

    public String getColumn_name() {
        return column_name;
    }

    public int getMedia_id() {
        return media_id;
    }

    public String getPdf_url() {
        return pdf_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getPeriod() {
        return period;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getCollect() {
        return collect;
    }

    public int getIs_favorite() {
        return is_favorite;
    }
}
