package com.ixdanor.ciao.android.utils

import kotlin.math.pow

object ConvertTxAndRxUtils {
    private val UNIT_KB = 2.0.pow(10)
    private val UNIT_MB = 2.0.pow(20)

    fun convertRate(rate: Long): String {
        val size = rate.toDouble()
        // Below 1 KiB the raw byte count is kept; otherwise the value is a fraction of KiB or MiB.
        val str = if (size < UNIT_KB) {
            rate.toString()
        } else if (size < UNIT_MB) {
            (size / UNIT_KB).toString()
        } else {
            (size / UNIT_MB).toString()
        }


        // Cuts to four characters with no rounding: 2000 gives 1.953125, which is shown as "1.95".
        // A three-digit whole part drops the point left at the end: 500.0 is shown as "500".
        return if (str.length > 4) {
            if (str.substring(0, 4).endsWith(".")) {
                str.substring(0, 3)
            } else str.substring(0, 4)
        } else {
            str
        }
    }

    fun convertUnit(rate: Long): String {
        val size = rate.toDouble()
        // The thresholds of convertRate. " B/s" is padded to four characters like the other units.
        return if (size < UNIT_KB) {
            " B/s"
        } else if (size < UNIT_MB) {
            "KB/s"
        } else {
            "MB/s"
        }
    }


}
