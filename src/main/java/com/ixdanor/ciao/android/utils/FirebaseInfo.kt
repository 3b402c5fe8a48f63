/*
 * Builds one process-wide analytics holder. On creation it tags Firebase Analytics with the device
 * uid. It also forwards the Firebase app instance id to DTAnalytics once that id arrives
 * asynchronously.
 */
package com.ixdanor.ciao.android.utils

import ai.datatower.analytics.DTAnalytics
import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.iromet.common.utils.DeviceUtils

class FirebaseInfo private constructor(context: Context) {
    private val firebaseAnalytics: FirebaseAnalytics =
        FirebaseAnalytics.getInstance(context)

    init {
        firebaseAnalytics.setUserId(DeviceUtils.getUid(context))
        firebaseAnalytics.getAppInstanceId()
            .addOnSuccessListener { s: String? ->
                DTAnalytics.setFirebaseAppInstanceId(s)
            }
    }

    companion object {
        private var sInstance: FirebaseInfo? = null

        @Synchronized
        fun getInstance(context: Context): FirebaseInfo? {
            if (sInstance == null) {
                // The application context is used, so the singleton never holds on to the caller's
                // activity.
                sInstance = FirebaseInfo(context.applicationContext)
            }
            return sInstance
        }
    }


}
