package com.ixdanor.ciao.android.helper

import com.sdk.ssmod.IMSDK
import java.time.Duration

object UpTimeHelper {
    /** Adds [d] to the connection time the SDK's uptime limit allows. */
    fun addUpTime(d: Duration) {
        IMSDK.uptimeLimit.addTime(d)
    }
}
