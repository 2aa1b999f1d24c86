/*
 * Contract for storing media download records: inserting one or many beans, updating a record's
 * status, path and progress, and looking records up by id, by status or by a list of ids.
 */
package com.galtatix.media.manager.download.db;

import com.galtatix.media.bean.MediaBean;

import java.util.List;

/**
 * 数据接口规范，定义了数据库要实现的功能
 */

public interface DwonLoadDAO {
    void insertMedia(MediaBean media);

    void insertMedia(List<MediaBean> mediaBeanList);

    void updateDownLoadStatus(String downloadStatus, int mediaID, String str);

    void updateProgress(int progress,int mediaID);

    MediaBean findByMediaID(String mediaID);

    List<MediaBean> findAllMedia(String downloadstatus);

    List<MediaBean> findAllMedia( );

    List<MediaBean> findAllByCondition(String condition);

}
