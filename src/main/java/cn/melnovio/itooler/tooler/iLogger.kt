package cn.melnovio.itooler.tooler

import android.util.Log

/**
 * Log output under one tag; a null message is logged as "null".
 */
object iLogger {
    private const val TAG = "iLogger"

    fun e(msg: String?) {
        Log.e(TAG, msg.toString())
    }

    fun d(msg: String?) {
        Log.d(TAG, msg.toString())
    }
}
