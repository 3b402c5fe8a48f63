package com.ixdanor.ciao.android.utils

import kotlin.math.pow

object ConvertTxAndRxUtils {
    private val UNIT_KB = 2.0.pow(10)
    private val UNIT_MB = 2.0.pow(20)

    fun convertRate(rate: Long): String {
        var str: String
        val size1 = rate.toDouble()
        // Below 1 KiB the raw byte count is kept; otherwise the value is a fraction of KiB or MiB.
        str = if (size1 < UNIT_KB) {
            rate.toString()
        } else if (size1 < UNIT_MB) {
            (size1 / UNIT_KB).toString()
        } else {
            (size1 / UNIT_MB).toString()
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
        val unit: String
        val size = rate.toDouble()
        // These thresholds must match convertRate. " B/s" is padded to four characters like the
        // other units.
        unit = if (size < 2.0.pow(10)) {
            " B/s"
        } else if (size < 2.0.pow(20)) {
            "KB/s"
        } else {
            "MB/s"
        }
        return unit
    }


}
