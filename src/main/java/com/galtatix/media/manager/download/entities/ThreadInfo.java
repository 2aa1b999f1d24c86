/*
 * Mutable progress record for one thread's byte range; finished is the only field that changes
 * after construction.
 */
package com.galtatix.media.manager.download.entities;

/**
 * 一个下载线程负责的区间 [start, end] 与已完成的字节数
 */
public class ThreadInfo {
    private int id;
    private String url;
    /**
     * Both bounds are inclusive, so the range length is end - start + 1; for example, 0 and 99
     * cover 100 bytes.
     */
    private long start;
    private long end;
    private long finished;

    public ThreadInfo(int id, String url, long start, long end, long finished) {
        this.id = id;
        this.url = url;
        this.start = start;
        this.end = end;
        this.finished = finished;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public long getFinished() {
        return finished;
    }

    public void setFinished(long finished) {
        this.finished = finished;
    }
}
