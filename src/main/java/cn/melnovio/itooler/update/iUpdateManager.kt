/*
 * Downloads one file over HTTP on a background thread and writes it to disk while it updates a
 * progress notification. The caller sets the public fields and then calls download. The
 * notification manager and builder are made first, on the calling thread, and the worker reuses
 * them for every update. The last update shows either a finished text or a failed text.
 */
package cn.melnovio.itooler.update

import android.content.Context
import cn.melnovio.itooler.notice.iNoticeConfig
import cn.melnovio.itooler.notice.iNoticeUtil
import cn.melnovio.itooler.tooler.iLogger
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Downloads the update file from iUpdateUri to iUpdatePath + iUpdateName, with its progress in
 * notification iNoticeId.
 */
class iUpdateManager private constructor(private val context: Context) {
    var iNoticeId = 1001
    var iNoticeIcon = 0
    var iNoticeTitle = ""
    var iNoticeContent = ""
    var iUpdateName = ""
    var iUpdateUri = ""
    var iUpdatePath = ""

    companion object {
        /**
         * Each call makes a new instance on the application context, so the fields must be set on
         * the same instance that calls download.
         */
        fun _Instance(context: Context): iUpdateManager {
            return iUpdateManager(context.applicationContext)
        }
    }

    fun download() {
        val config = iNoticeConfig()
        config.iNoticeId = iNoticeId
        config.iNoticeTitle = iNoticeTitle
        // Only the id and title are set, so the channel fields keep iNoticeConfig's defaults. This
        // also replaces the config that iNoticeUtil shares with its other callers.
        val notice = iNoticeUtil._SetConfig(config)
        val manager = notice.iNoticeManager(context)
        // Only the first notify alerts the user; later progress updates replace the notification
        // silently.
        val builder = notice.iNoticeBuilder(context, iNoticeIcon).setContentText(iNoticeContent).setOnlyAlertOnce(true)
        Thread {
            try {
                val response = OkHttpClient().newCall(Request.Builder().url(iUpdateUri).build()).execute()
                if (!response.isSuccessful) {
                    response.close()
                    throw java.io.IOException("HTTP " + response.code())
                }
                val body = response.body()!!
                val total = body.contentLength()
                var done = 0L
                File(iUpdatePath, iUpdateName).outputStream().use { out ->
                    body.byteStream().use { input ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            out.write(buffer, 0, read)
                            done += read
                            // contentLength is -1 when the length is unknown, and then no progress
                            // bar is shown. Otherwise the percent is done times 100 over total:
                            // 3,000,000 of 12,000,000 bytes gives 25.
                            if (total > 0) {
                                manager.notify(iNoticeId, builder.setProgress(100, (done * 100 / total).toInt(), false).build())
                            }
                        }
                    }
                }
                // A max of 0 removes the progress bar from the notification.
                manager.notify(iNoticeId, builder.setProgress(0, 0, false).setContentText("下载完成").build())
            } catch (e: Exception) {
                iLogger.e(e.message)
                // Any failure lands here, including a non-2xx status, and the notification ends on
                // the failed text.
                manager.notify(iNoticeId, builder.setProgress(0, 0, false).setContentText("下载失败").build())
            }
        }.start()
    }
}
