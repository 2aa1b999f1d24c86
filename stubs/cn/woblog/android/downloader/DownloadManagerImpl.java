// Stand-in for the cn.woblog downloader's manager: downloads over HTTP with OkHttp (resuming with a Range request), keeps its records in SQLite, tells listeners on the main thread.
package cn.woblog.android.downloader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import cn.woblog.android.downloader.callback.DownloadListener;
import cn.woblog.android.downloader.callback.DownloadManager;
import cn.woblog.android.downloader.config.Config;
import cn.woblog.android.downloader.domain.DownloadInfo;
import cn.woblog.android.downloader.exception.DownloadException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static cn.woblog.android.downloader.domain.DownloadInfo.*;

class DownloadManagerImpl implements DownloadManager {
    private static final String TABLE = "download_info";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, DownloadInfo> mInfos = new LinkedHashMap<>();
    private final Map<Integer, Call> mCalls = new HashMap<>();
    private final LinkedList<DownloadInfo> mWaiting = new LinkedList<>();
    private final SQLiteDatabase mDb;
    private final OkHttpClient mClient;
    private final int mMaxRunning;

    DownloadManagerImpl(Context context, Config config) {
        String name = config.getDatabaseName();
        File file = name.startsWith(File.separator) ? new File(name) : context.getDatabasePath(name);
        file.getParentFile().mkdirs();
        mDb = SQLiteDatabase.openOrCreateDatabase(file, null);
        mDb.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY, uri TEXT, path TEXT,"
                + " size INTEGER, progress INTEGER, status INTEGER, create_at INTEGER)");
        try (Cursor c = mDb.query(TABLE, new String[]{"_id", "uri", "path", "size", "progress", "status"},
                null, null, null, null, "create_at")) {
            while (c.moveToNext()) {
                DownloadInfo info = new DownloadInfo(c.getInt(0), c.getString(1), c.getString(2));
                info.setSize(c.getLong(3));
                info.setProgress(c.getLong(4));
                int status = c.getInt(5);
                // what was running when the app stopped comes back paused
                info.setStatus(status == STATUS_PREPARE_DOWNLOAD || status == STATUS_DOWNLOADING || status == STATUS_WAIT
                        ? STATUS_PAUSED : status);
                mInfos.put(info.getId(), info);
            }
        }
        mClient = new OkHttpClient.Builder()
                .connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS)
                .build();
        mMaxRunning = Math.max(1, config.getDownloadThread());
    }

    /** A url already known keeps its record: the new listener moves onto it and a stopped download goes on. */
    @Override
    public synchronized void download(DownloadInfo downloadInfo) {
        DownloadInfo info = mInfos.get(downloadInfo.getId());
        if (info == null) {
            info = downloadInfo;
            mInfos.put(info.getId(), info);
            ContentValues values = values(info);
            values.put("_id", info.getId());
            values.put("uri", info.getUri());
            values.put("path", info.getPath());
            values.put("create_at", System.currentTimeMillis());
            mDb.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } else if (info != downloadInfo && downloadInfo.getDownloadListener() != null) {
            info.setDownloadListener(downloadInfo.getDownloadListener());
        }
        resume(info);
    }

    @Override
    public synchronized void pause(DownloadInfo downloadInfo) {
        DownloadInfo info = mInfos.get(downloadInfo.getId());
        if (info == null || info.getStatus() == STATUS_COMPLETED) {
            return;
        }
        Call call = mCalls.remove(info.getId());
        if (call != null) {
            call.cancel();
        }
        mWaiting.remove(info);
        setStatus(info, STATUS_PAUSED, null);
        startWaiting();
    }

    @Override
    public synchronized void resume(DownloadInfo downloadInfo) {
        DownloadInfo info = mInfos.get(downloadInfo.getId());
        if (info == null) {
            download(downloadInfo);
            return;
        }
        if (info.getStatus() == STATUS_COMPLETED || mCalls.containsKey(info.getId()) || mWaiting.contains(info)) {
            return;
        }
        if (mCalls.size() < mMaxRunning) {
            start(info);
        } else {
            mWaiting.add(info);
            setStatus(info, STATUS_WAIT, null);
        }
    }

    /** Stops the download, forgets its record and deletes its file. */
    @Override
    public synchronized void remove(DownloadInfo downloadInfo) {
        DownloadInfo info = mInfos.remove(downloadInfo.getId());
        if (info == null) {
            info = downloadInfo;
        }
        Call call = mCalls.remove(info.getId());
        if (call != null) {
            call.cancel();
        }
        mWaiting.remove(info);
        mDb.delete(TABLE, "_id=?", new String[]{String.valueOf(info.getId())});
        new File(info.getPath()).delete();
        info.setStatus(STATUS_REMOVED);
        tell(info, STATUS_REMOVED, null);
        startWaiting();
    }

    @Override
    public synchronized DownloadInfo getDownloadById(int id) {
        return mInfos.get(id);
    }

    @Override
    public synchronized List<DownloadInfo> findAllDownloading() {
        List<DownloadInfo> list = new ArrayList<>();
        for (DownloadInfo info : mInfos.values()) {
            if (info.getStatus() != STATUS_COMPLETED) {
                list.add(info);
            }
        }
        return list;
    }

    @Override
    public synchronized List<DownloadInfo> findAllDownloaded() {
        List<DownloadInfo> list = new ArrayList<>();
        for (DownloadInfo info : mInfos.values()) {
            if (info.getStatus() == STATUS_COMPLETED) {
                list.add(info);
            }
        }
        return list;
    }

    private void startWaiting() {
        while (mCalls.size() < mMaxRunning && !mWaiting.isEmpty()) {
            start(mWaiting.removeFirst());
        }
    }

    private void start(final DownloadInfo info) {
        // a download that has begun goes on from the end of its file
        File file = new File(info.getPath());
        final long offset = info.getProgress() > 0 && file.isFile() ? file.length() : 0;
        Request.Builder request = new Request.Builder().url(info.getUri());
        if (offset > 0) {
            request.header("Range", "bytes=" + offset + "-");
        }
        final Call call = mClient.newCall(request.build());
        mCalls.put(info.getId(), call);
        setStatus(info, STATUS_PREPARE_DOWNLOAD, null);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(info, call, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    save(info, call, response, offset);
                } catch (IOException e) {
                    fail(info, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Runs on the OkHttp thread; stops writing as soon as the call is no longer this download's. */
    private void save(DownloadInfo info, Call call, Response response, long offset) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
        }
        ResponseBody body = response.body();
        boolean append = response.code() == 206;
        long done = append ? offset : 0;
        long length = body.contentLength();
        File file = new File(info.getPath());
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        synchronized (this) {
            if (mCalls.get(info.getId()) != call) {
                return;
            }
            info.setSize(length < 0 ? 0 : done + length);
            info.setProgress(done);
            setStatus(info, STATUS_DOWNLOADING, null);
        }
        long told = System.nanoTime();
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                synchronized (this) {
                    if (mCalls.get(info.getId()) != call) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    info.setProgress(done);
                    long now = System.nanoTime();
                    if (now - told >= 300_000_000L) {
                        told = now;
                        setStatus(info, STATUS_DOWNLOADING, null);
                    }
                }
            }
        }
        synchronized (this) {
            if (mCalls.get(info.getId()) != call) {
                return;
            }
            mCalls.remove(info.getId());
            if (info.getSize() <= 0) {
                info.setSize(done);
            }
            setStatus(info, STATUS_COMPLETED, null);
            startWaiting();
        }
    }

    private synchronized void fail(DownloadInfo info, Call call, IOException e) {
        if (mCalls.get(info.getId()) != call) {
            return;
        }
        mCalls.remove(info.getId());
        setStatus(info, STATUS_ERROR, new DownloadException(e.getMessage(), e));
        startWaiting();
    }

    private void setStatus(DownloadInfo info, int status, DownloadException e) {
        info.setStatus(status);
        mDb.update(TABLE, values(info), "_id=?", new String[]{String.valueOf(info.getId())});
        tell(info, status, e);
    }

    private static ContentValues values(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("size", info.getSize());
        values.put("progress", info.getProgress());
        values.put("status", info.getStatus());
        return values;
    }

    private void tell(final DownloadInfo info, final int status, final DownloadException e) {
        mHandler.post(() -> {
            DownloadListener listener = info.getDownloadListener();
            if (listener == null) {
                return;
            }
            switch (status) {
                case STATUS_PREPARE_DOWNLOAD:
                    listener.onStart();
                    break;
                case STATUS_DOWNLOADING:
                    listener.onDownloading(info.getProgress(), info.getSize());
                    break;
                case STATUS_WAIT:
                    listener.onWaited();
                    break;
                case STATUS_PAUSED:
                    listener.onPaused();
                    break;
                case STATUS_COMPLETED:
                    listener.onDownloadSuccess();
                    break;
                case STATUS_ERROR:
                    listener.onDownloadFailed(e);
                    break;
                case STATUS_REMOVED:
                    listener.onRemoved();
                    break;
            }
        });
    }
}
