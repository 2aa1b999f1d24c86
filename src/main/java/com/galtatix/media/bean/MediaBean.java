/*
 * Holds one media item together with local download state, and implements Serializable so a whole
 * instance can go through Java serialization. Item fields (ids, title, covers, video and PDF
 * links, counts) sit beside downloadstatus, localfilepath, percent and completeSize, all with
 * getters and setters. The class has no logic, so nothing keeps these values consistent with each
 * other, and callers must update related fields together.
 */
package com.galtatix.media.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-transient field. The List object held in pdf_time must
 * therefore be of a serializable class such as ArrayList, or writing throws
 * NotSerializableException.
 */
public class MediaBean implements Serializable {

    /**
     * guid is a String key separate from the int mediaid. The five-argument constructor sets guid
     * but leaves mediaid at 0.
     */
    private String guid;
    private int mediaid;
    private int type;
    private String title;
    private String cover;
    private String play_cover;
    private String column_name;
    private String period;
    private String video_url;
    private String video_time;
    private String video_weight;
    private String pdf_url;
    private List<Integer> pdf_time;
    private String share_url;
    private int collect;
    private int is_favorite;
    private int progress;
    private String downloadstatus;
    private String localfilepath;
    /**
     * isEnabled and isFinished are ints rather than booleans, so callers compare them to numbers;
     * both start at 0.
     */
    private int isEnabled;
    private int isFinished;
    private int percent;
    /**
     * completeSize is a long, so it can exceed Integer.MAX_VALUE (2,147,483,647), which the int
     * fields such as percent and progress cannot.
     */
    private long completeSize;
    private int length;

    /**
     * Leaves every field at its default: null for the Strings and the list, and 0 for the ints and
     * completeSize.
     */
    public MediaBean() {
    }

    /**
     * Builds a partial item from guid, video URL, title, isEnabled and percent. Every other field
     * stays null or 0; for example, type is 0 and localfilepath is null until set.
     */
    public MediaBean(String guid, String video_url, String title, int isEnabled, int percent) {
        this.guid = guid;
        this.video_url = video_url;
        this.title = title;
        this.isEnabled = isEnabled;
        this.percent = percent;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public int getMediaid() {
        return mediaid;
    }

    public void setMediaid(int mediaid) {
        this.mediaid = mediaid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPlay_cover() {
        return play_cover;
    }

    public void setPlay_cover(String play_cover) {
        this.play_cover = play_cover;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public String getVideo_weight() {
        return video_weight;
    }

    public void setVideo_weight(String video_weight) {
        this.video_weight = video_weight;
    }

    public String getPdf_url() {
        return pdf_url;
    }

    public void setPdf_url(String pdf_url) {
        this.pdf_url = pdf_url;
    }

    public List<Integer> getPdf_time() {
        return pdf_time;
    }

    public void setPdf_time(List<Integer> pdf_time) {
        this.pdf_time = pdf_time;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public int getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getDownloadstatus() {
        return downloadstatus;
    }

    public void setDownloadstatus(String downloadstatus) {
        this.downloadstatus = downloadstatus;
    }

    public String getLocalfilepath() {
        return localfilepath;
    }

    public void setLocalfilepath(String localfilepath) {
        this.localfilepath = localfilepath;
    }

    public int getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(int isEnabled) {
        this.isEnabled = isEnabled;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public long getCompleteSize() {
        return completeSize;
    }

    public void setCompleteSize(long completeSize) {
        this.completeSize = completeSize;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
