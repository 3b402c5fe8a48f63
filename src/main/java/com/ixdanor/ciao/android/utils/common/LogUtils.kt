/*
 * Gates debug logging behind a switch, while exceptions always reach the error log.
 */
package com.ixdanor.ciao.android.utils.common

import android.util.Log

object LogUtils {
    private const val TAG = "LogUtils"

    /**
     * Volatile, so a setDebug call on one thread is seen by d calls on any other thread.
     */
    @Volatile
    private var debug = false

    /** Turns debug logging ([d]) on or off. */
    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    fun d(tag: String, msg: String) {
        if (debug) Log.d(tag, msg)
    }

    /** Logs [t] whether or not debug logging is on. */
    fun recordException(t: Throwable) {
        Log.e(TAG, "recordException", t)
    }
}
