/*
 * Stores local records for download tasks in one SQLite table, keyed by an integer id, through a
 * singleton that owns a SQLiteOpenHelper. getInstance builds the helper and opens the database at
 * once, so an open failure surfaces there. Saving replaces any row with the same id, and reading
 * maps a row back into MyBusinessInfLocal. On every path, Android's unchecked SQLException is
 * rethrown wrapped in the checked java.sql.SQLException.
 */
package com.galtatix.media.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.melnovio.itooler.tooler.iFileer;

import com.galtatix.media.download.domain.ClomunInfoLocal;
import com.galtatix.media.download.domain.MyBusinessInfLocal;

import java.sql.SQLException;

/**
 * 下载任务的本地信息（download_data.db），以下载地址的 hashCode 为 id
 */
public class DBController {
    private static final String DB_NAME = "download_data.db";
    private static final String TABLE = "my_download_info";
    private static DBController mInstance;
    private final SQLiteOpenHelper mHelper;

    private DBController(Context context, String dbPath, int version) {
        // Uses the application context, so the long-lived singleton does not hold on to a screen.
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), dbPath, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // _id is INTEGER PRIMARY KEY, so it is SQLite's rowid and the caller's id becomes
                // the row key directly.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, name TEXT, icon TEXT, url TEXT,"
                        + " cover TEXT, item_info TEXT, video_time TEXT, column_name TEXT, media_id INTEGER,"
                        + " pdf_url TEXT, share_url TEXT, period TEXT, title TEXT, type INTEGER, collect INTEGER,"
                        + " is_favorite INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Any version change drops the table and recreates it, which discards every stored
                // record.
                db.execSQL("DROP TABLE IF EXISTS " + TABLE);
                onCreate(db);
            }
        };
    }

    /**
     * Only the first successful call's path and version take effect; later calls get the existing
     * instance whatever arguments they pass.
     */
    public static synchronized DBController getInstance(Context context, String dbPath, int version) throws SQLException {
        if (mInstance == null) {
            DBController controller = new DBController(context, dbPath, version);
            // Opens the database before the instance is published, so if opening throws, mInstance
            // stays null and the next call tries again.
            controller.getDatabase();
            mInstance = controller;
        }
        return mInstance;
    }

    public static DBController getInstance(Context context) throws SQLException {
        // The path is the iFileer result for "db" followed directly by the file name; no separator
        // is added here.
        return getInstance(context, iFileer.INSTANCE.isFilePath("db") + DB_NAME, 1);
    }

    /**
     * Always writes the base fields, but fills the media columns only for a MyBusinessInfLocal.
     * Replacing a row deletes the old one first, so saving a plain ClomunInfoLocal leaves those
     * columns NULL even if an earlier save had set them.
     */
    public void createOrUpdateMyDownloadInfo(ClomunInfoLocal info) throws SQLException {
        ContentValues values = new ContentValues();
        values.put("_id", info.getId());
        values.put("name", info.getName());
        values.put("url", info.getUrl());
        values.put("cover", info.getCover());
        values.put("item_info", info.getItemInfo());
        if (info instanceof MyBusinessInfLocal) {
            MyBusinessInfLocal media = (MyBusinessInfLocal) info;
            values.put("icon", media.getIcon());
            values.put("video_time", media.getVideo_time());
            values.put("column_name", media.getColumn_name());
            values.put("media_id", media.getMedia_id());
            values.put("pdf_url", media.getPdf_url());
            values.put("share_url", media.getShare_url());
            values.put("period", media.getPeriod());
            values.put("title", media.getTitle());
            values.put("type", media.getType());
            values.put("collect", media.getCollect());
            values.put("is_favorite", media.getIs_favorite());
        }
        try {
            // CONFLICT_REPLACE makes a save with an existing id overwrite that row instead of
            // failing.
            getDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }

    /**
     * 没有记录时返回 null
     */
    public MyBusinessInfLocal findMyDownloadInfoById(int id) throws SQLException {
        // try-with-resources closes the cursor on every path, including the early null return.
        try (Cursor cursor = getDatabase().query(TABLE, null, "_id=?", new String[]{String.valueOf(id)}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // The arguments follow the constructor's order, not the table's: icon comes before
            // url, and cover comes after pdf_url.
            return new MyBusinessInfLocal(
                    cursor.getInt(cursor.getColumnIndexOrThrow("_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("name")),
                    cursor.getString(cursor.getColumnIndexOrThrow("icon")),
                    cursor.getString(cursor.getColumnIndexOrThrow("url")),
                    cursor.getString(cursor.getColumnIndexOrThrow("video_time")),
                    cursor.getString(cursor.getColumnIndexOrThrow("column_name")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("media_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("pdf_url")),
                    cursor.getString(cursor.getColumnIndexOrThrow("cover")),
                    cursor.getString(cursor.getColumnIndexOrThrow("share_url")),
                    cursor.getString(cursor.getColumnIndexOrThrow("period")),
                    cursor.getString(cursor.getColumnIndexOrThrow("title")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("type")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("collect")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("is_favorite")),
                    cursor.getString(cursor.getColumnIndexOrThrow("item_info")));
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }

    public void deleteMyDownloadInfo(int id) throws SQLException {
        try {
            // An id with no row is not an error; the delete simply affects zero rows.
            getDatabase().delete(TABLE, "_id=?", new String[]{String.valueOf(id)});
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }

    /**
     * Every access asks the helper for a writable database. The helper reuses one that is already
     * open, and runs onCreate or onUpgrade when it first opens the file.
     */
    private SQLiteDatabase getDatabase() throws SQLException {
        try {
            return mHelper.getWritableDatabase();
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }
}
