/*
 * Contract for per-thread download records keyed by URL and thread id: insert, update finished
 * amount, list, check existence and delete by URL.
 */
package com.galtatix.media.manager.download.db;

import com.galtatix.media.manager.download.entities.ThreadInfo;

import java.util.List;

public interface ThreadDAO {


    void insertThread(ThreadInfo threadInfo);

    void deleteThread(String url);

    void updateThread(String url, int thread_id, int finished);

    List<ThreadInfo> getThreads(String url);

    boolean isExists(String url, int thread_id);
}
