/*
 * Shared SQLiteOpenHelper for download.db, whose download_info table holds one row per download.
 * Building the helper does not open the file; that happens on the first getReadableDatabase or
 * getWritableDatabase call, which also runs onCreate or onUpgrade as needed.
 */
package com.galtatix.media.manager.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 下载数据库：download_info 表保存每个媒体的下载状态
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "download.db";
    private static final int VERSION = 1;
    private static DBHelper mHelper;

    private DBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    public static synchronized DBHelper getInstance(Context context) {
        if (mHelper == null) {
            // Uses the application context, so the shared helper does not hold on to a screen.
            mHelper = new DBHelper(context.getApplicationContext());
        }
        return mHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id autoincrements by itself, so mediaid is an ordinary column and nothing here prevents
        // two rows from sharing one.
        db.execSQL("create table download_info(_id integer primary key autoincrement, mediaid integer, period text,"
                + " title text, video_url text, video_time text, type integer, cover text, pdf_url text,"
                + " progress integer, downloadstatus text, localfilepath text, is_enabled integer,"
                + " is_finished integer, percent integer, complete_size integer, guid text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade drops download_info with all its rows before recreating it.
        db.execSQL("drop table if exists download_info");
        onCreate(db);
    }
}
