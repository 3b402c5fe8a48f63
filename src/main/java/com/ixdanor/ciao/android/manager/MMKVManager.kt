package com.ixdanor.ciao.android.manager

import android.content.Context
import android.content.SharedPreferences

/** Small key-value store (the MMKV API the app uses), kept in SharedPreferences. */
class MMKVManager private constructor(private val context: Context) {

    private fun prefs(isMultiProcess: Boolean): SharedPreferences =
        context.getSharedPreferences(if (isMultiProcess) "mmkv_multi_process" else "mmkv", Context.MODE_PRIVATE)

    /** The stored value, or null when [key] was never written. */
    fun decode(isMultiProcess: Boolean, key: String): Boolean? =
        prefs(isMultiProcess).let { if (it.contains(key)) it.getBoolean(key, false) else null }

    fun encode(isMultiProcess: Boolean, key: String, value: Boolean) {
        prefs(isMultiProcess).edit().putBoolean(key, value).apply()
    }

    fun decodeStringSet(isMultiProcess: Boolean, key: String): Set<String>? =
        prefs(isMultiProcess).getStringSet(key, null)?.toSet()

    fun encode(isMultiProcess: Boolean, key: String, value: Set<String>) {
        prefs(isMultiProcess).edit().putStringSet(key, value).apply()
    }

    companion object {
        // A light wrapper: the context caches the SharedPreferences themselves.
        fun getInstance(ctx: Context): MMKVManager = MMKVManager(ctx.applicationContext ?: ctx)
    }
}
