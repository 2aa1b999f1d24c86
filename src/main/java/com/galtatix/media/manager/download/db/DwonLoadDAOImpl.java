/*
 * Maps MediaBean objects to rows of the download_info table through the shared DBHelper. Inserts
 * skip any media id that already has a row, and new rows are stamped with a fixed status string.
 * Updates change the status, local path or progress for one media id. Each lookup copies all
 * sixteen columns of every matching row into a new bean. Status and progress updates are
 * synchronized on the instance; reads are not.
 */
package com.galtatix.media.manager.download.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galtatix.media.bean.MediaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 映射：执行数据库操作，把Media对象和数据库进行对应
 */

public class DwonLoadDAOImpl implements DwonLoadDAO {
    private DBHelper mHelper = null;

    public DwonLoadDAOImpl(Context context) {
        // DBHelper is obtained through getInstance, so every instance of this class works on the
        // helper that call returns.
        mHelper = DBHelper.getInstance(context);
    }

    /**
     * 批量插入
     *
     * @param mediaBeanList 待插入的媒体列表
     */
    @Override
    public void insertMedia(List<MediaBean> mediaBeanList) {
        // Each item is checked with findByMediaID first, so ids already stored are skipped, and so
        // is a repeat within the list after its first insert; the database is closed once, after
        // the loop.
        SQLiteDatabase db = mHelper.getWritableDatabase();

        for(MediaBean media : mediaBeanList) {
            String mediaid =   "" + media.getMediaid();
            MediaBean findmedia = findByMediaID(mediaid);
            if (findmedia == null) { // 条目不存在
                // Only new rows get this status, and it is set on the caller's bean as well as
                // written to the row.
                media.setDownloadstatus("\u4e0b\u8f7d\u4e2d");
                // The sixteen values follow the column order named in the statement; adding a
                // column means changing this list, the placeholders and every row reader below
                // together.
                db.execSQL("insert into download_info(mediaid,period,title,video_url,video_time,type,cover,pdf_url,progress,downloadstatus,localfilepath,is_enabled,is_finished,percent,complete_size,guid) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{media.getMediaid(),media.getPeriod(),media.getTitle(),media.getVideo_url(),media.getVideo_time(),media.getType(),media.getCover(),media.getPdf_url(),
                                                                          media.getProgress(),media.getDownloadstatus(),media.getLocalfilepath(),media.getIsEnabled(),media.getIsFinished(),
                                                                          media.getPercent(),media.getCompleteSize(),media.getGuid()});
            }
        }
        db.close();
    }

    @Override
    public List<MediaBean>  findAllMedia(String downloadstatus) {
        List<MediaBean> list = new ArrayList<MediaBean>();
        SQLiteDatabase db = mHelper.getReadableDatabase();
        // Matches the status text exactly; returns an empty list when no row matches, and the
        // inserts above write their fixed status into this column.
        Cursor cursor = db.rawQuery("select * from download_info where downloadstatus = ?",
                new String[]{downloadstatus});
        while (cursor.moveToNext()) {
            MediaBean mediaBean = new MediaBean();
            // Column positions are looked up by name, so these reads do not depend on the table's
            // column order.
            mediaBean.setMediaid(cursor.getInt(cursor.getColumnIndex("mediaid")));
            mediaBean.setPeriod(cursor.getString(cursor.getColumnIndex("period")));
            mediaBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            mediaBean.setVideo_url(cursor.getString(cursor.getColumnIndex("video_url")));
            mediaBean.setVideo_time(cursor.getString(cursor.getColumnIndex("video_time")));
            mediaBean.setType(cursor.getInt(cursor.getColumnIndex("type")));
            mediaBean.setCover(cursor.getString(cursor.getColumnIndex("cover")));
            mediaBean.setPdf_url(cursor.getString(cursor.getColumnIndex("pdf_url")));
            mediaBean.setProgress(cursor.getInt(cursor.getColumnIndex("progress")));
            mediaBean.setDownloadstatus(cursor.getString(cursor.getColumnIndex("downloadstatus")));
            mediaBean.setLocalfilepath(cursor.getString(cursor.getColumnIndex("localfilepath")));
            mediaBean.setIsEnabled(cursor.getInt(cursor.getColumnIndex("is_enabled")));
            mediaBean.setIsFinished(cursor.getInt(cursor.getColumnIndex("is_finished")));
            mediaBean.setPercent(cursor.getInt(cursor.getColumnIndex("percent")));
            mediaBean.setCompleteSize(cursor.getLong(cursor.getColumnIndex("complete_size")));
            mediaBean.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
            list.add(mediaBean);
        }
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public List<MediaBean> findAllMedia() {
        List<MediaBean> list = new ArrayList<MediaBean>();
        SQLiteDatabase db = mHelper.getReadableDatabase();
        // Reads every row regardless of status and maps each one the same way as the filtered
        // query.
        Cursor cursor = db.rawQuery("select * from download_info",
                null);
        while (cursor.moveToNext()) {
            MediaBean mediaBean = new MediaBean();
            mediaBean.setMediaid(cursor.getInt(cursor.getColumnIndex("mediaid")));
            mediaBean.setPeriod(cursor.getString(cursor.getColumnIndex("period")));
            mediaBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            mediaBean.setVideo_url(cursor.getString(cursor.getColumnIndex("video_url")));
            mediaBean.setVideo_time(cursor.getString(cursor.getColumnIndex("video_time")));
            mediaBean.setType(cursor.getInt(cursor.getColumnIndex("type")));
            mediaBean.setCover(cursor.getString(cursor.getColumnIndex("cover")));
            mediaBean.setPdf_url(cursor.getString(cursor.getColumnIndex("pdf_url")));
            mediaBean.setProgress(cursor.getInt(cursor.getColumnIndex("progress")));
            mediaBean.setDownloadstatus(cursor.getString(cursor.getColumnIndex("downloadstatus")));
            mediaBean.setLocalfilepath(cursor.getString(cursor.getColumnIndex("localfilepath")));
            mediaBean.setIsEnabled(cursor.getInt(cursor.getColumnIndex("is_enabled")));
            mediaBean.setIsFinished(cursor.getInt(cursor.getColumnIndex("is_finished")));
            mediaBean.setPercent(cursor.getInt(cursor.getColumnIndex("percent")));
            mediaBean.setCompleteSize(cursor.getLong(cursor.getColumnIndex("complete_size")));
            mediaBean.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
            list.add(mediaBean);
        }
        cursor.close();
        db.close();
        return list;
    }







    /**
     * 插入一条音视频
     *
     * @param mediaBean 待插入的媒体
     */
    @Override
    public void insertMedia(MediaBean mediaBean) {
        SQLiteDatabase db = mHelper.getWritableDatabase();

        // Same lookup-then-insert as the list version, for a single bean; an existing row is left
        // unchanged, and this method does not close the database.
        String mediaid =   "" + mediaBean.getMediaid();
        MediaBean findmedia = findByMediaID(mediaid);
        if (findmedia == null) { // 条目不存在
            mediaBean.setDownloadstatus("\u4e0b\u8f7d\u4e2d");
            db.execSQL("insert into download_info(mediaid,period,title,video_url,video_time,type,cover,pdf_url,progress,downloadstatus,localfilepath,is_enabled,is_finished,percent,complete_size,guid) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{mediaBean.getMediaid(), mediaBean.getPeriod(), mediaBean.getTitle(), mediaBean.getVideo_url(), mediaBean.getVideo_time(),
                            mediaBean.getType(), mediaBean.getCover(), mediaBean.getPdf_url(), mediaBean.getProgress(), mediaBean.getDownloadstatus(),
                            mediaBean.getLocalfilepath(), mediaBean.getIsEnabled(), mediaBean.getIsFinished(), mediaBean.getPercent(), mediaBean.getCompleteSize(),
                            mediaBean.getGuid()});
        }
    }

    /**
     * 按条件查询
     *
     * @param condition,condition(1,2,3,),返回符合的list
     */
    @Override
    public List<MediaBean> findAllByCondition(String condition) {
        // Splitting "1,2,3," gives the ids 1, 2 and 3, because String.split drops trailing empty
        // parts; condition must not be null.
        String[] id = condition.split(",");
        List<MediaBean> list = new ArrayList<MediaBean>();
        SQLiteDatabase db = mHelper.getReadableDatabase();
        for(int i = 0;i<id.length;i++){
            // One query per id, so results follow input order, an id listed twice yields its row
            // twice, and ids with no row add nothing.
            Cursor cursor = db.rawQuery("select * from download_info where mediaid = ?", new String[]{id[i]});
            while (cursor.moveToNext()) {
                MediaBean mediaBean = new MediaBean();
                mediaBean.setMediaid(cursor.getInt(cursor.getColumnIndex("mediaid")));
                mediaBean.setPeriod(cursor.getString(cursor.getColumnIndex("period")));
                mediaBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                mediaBean.setVideo_url(cursor.getString(cursor.getColumnIndex("video_url")));
                mediaBean.setVideo_time(cursor.getString(cursor.getColumnIndex("video_time")));
                mediaBean.setType(cursor.getInt(cursor.getColumnIndex("type")));
                mediaBean.setCover(cursor.getString(cursor.getColumnIndex("cover")));
                mediaBean.setPdf_url(cursor.getString(cursor.getColumnIndex("pdf_url")));
                mediaBean.setProgress(cursor.getInt(cursor.getColumnIndex("progress")));
                mediaBean.setDownloadstatus(cursor.getString(cursor.getColumnIndex("downloadstatus")));
                mediaBean.setLocalfilepath(cursor.getString(cursor.getColumnIndex("localfilepath")));
                mediaBean.setIsEnabled(cursor.getInt(cursor.getColumnIndex("is_enabled")));
                mediaBean.setIsFinished(cursor.getInt(cursor.getColumnIndex("is_finished")));
                mediaBean.setPercent(cursor.getInt(cursor.getColumnIndex("percent")));
                mediaBean.setCompleteSize(cursor.getLong(cursor.getColumnIndex("complete_size")));
                mediaBean.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
                list.add(mediaBean);
            }
            // Each cursor is closed inside the loop; the database itself is left open.
            cursor.close();
        }
        return list;
    }




    @Override
    public synchronized void updateDownLoadStatus(String downloadstatus, int mediaID, String path) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.execSQL("update download_info set downloadstatus = ?, localfilepath = ? where  mediaid = ?", new Object[]{downloadstatus, path, mediaID});
    }

    @Override
    public synchronized void updateProgress(int progress, int mediaID) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // Only the progress column changes; a media id with no row changes nothing.
        db.execSQL("update download_info set progress = ? where  mediaid = ?", new Object[]{progress,mediaID});
    }

    @Override
    public MediaBean findByMediaID(String mediaID) {
        MediaBean mediaBean = null;
        SQLiteDatabase db = mHelper.getReadableDatabase();
        // The id is bound as text; the insert methods build it with "" + getMediaid().
        Cursor cursor = db.rawQuery("select * from download_info where mediaid = ?", new String[]{mediaID});
        while (cursor.moveToNext()) {
            mediaBean = new MediaBean();
            mediaBean.setMediaid(cursor.getInt(cursor.getColumnIndex("mediaid")));
            mediaBean.setPeriod(cursor.getString(cursor.getColumnIndex("period")));
            mediaBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            mediaBean.setVideo_url(cursor.getString(cursor.getColumnIndex("video_url")));
            mediaBean.setVideo_time(cursor.getString(cursor.getColumnIndex("video_time")));
            mediaBean.setType(cursor.getInt(cursor.getColumnIndex("type")));
            mediaBean.setCover(cursor.getString(cursor.getColumnIndex("cover")));
            mediaBean.setPdf_url(cursor.getString(cursor.getColumnIndex("pdf_url")));
            mediaBean.setProgress(cursor.getInt(cursor.getColumnIndex("progress")));
            mediaBean.setDownloadstatus(cursor.getString(cursor.getColumnIndex("downloadstatus")));
            mediaBean.setLocalfilepath(cursor.getString(cursor.getColumnIndex("localfilepath")));
            mediaBean.setIsEnabled(cursor.getInt(cursor.getColumnIndex("is_enabled")));
            mediaBean.setIsFinished(cursor.getInt(cursor.getColumnIndex("is_finished")));
            mediaBean.setPercent(cursor.getInt(cursor.getColumnIndex("percent")));
            mediaBean.setCompleteSize(cursor.getLong(cursor.getColumnIndex("complete_size")));
            mediaBean.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
        }
        // Only the cursor is closed here, since the insert methods call this lookup in the middle
        // of their own write.
        cursor.close();
        return mediaBean;
    }
}
