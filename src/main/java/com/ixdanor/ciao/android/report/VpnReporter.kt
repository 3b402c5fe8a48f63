/*
 * Sends named analytics events for the connect flow and the native ad slot. Every public method
 * goes through one shared report path, which also writes a matching debug log line.
 */
package com.ixdanor.ciao.android.report

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixdanor.ciao.android.app.MainApplication
import com.ixdanor.ciao.android.utils.common.LogUtils

/** Analytics events of the connect flow and the native ad slot. */
object VpnReporter {
    private const val TAG = "VpnReporter"

    fun reportToStartConnect(from: String) = report("to_start_connect", "from" to from)

    fun reportStartConnect(from: String) = report("start_connect", "from" to from)

    fun reportInitNativeAdObserver(where: String) = report("init_native_ad_observer", "where" to where)

    fun reportNativeAdObserverChange(where: String, notified: Boolean, isLoaded: Boolean) =
        report("native_ad_observer_change", "where" to where, "notified" to notified, "is_loaded" to isLoaded)

    fun reportNativeAdBeAdd(placement: String) = report("native_ad_be_add", "placement" to placement)

    /**
     * Every value goes into the bundle as its toString text, so a Boolean such as isLoaded arrives
     * as "true" or "false". The log line appears only while LogUtils debug logging is on.
     */
    private fun report(event: String, vararg params: Pair<String, Any>) {
        val bundle = Bundle()
        params.forEach { (key, value) -> bundle.putString(key, value.toString()) }
        FirebaseAnalytics.getInstance(MainApplication.getInstance()).logEvent(event, bundle)
        LogUtils.d(TAG, "$event ${params.joinToString { "${it.first}=${it.second}" }}")
    }
}
