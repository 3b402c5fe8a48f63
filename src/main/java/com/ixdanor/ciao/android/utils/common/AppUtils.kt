/*
 * Holds a helper that recolours an activity's status bar from a colour resource.
 */
package com.ixdanor.ciao.android.utils.common

import android.app.Activity
import androidx.core.content.ContextCompat

object AppUtils {
    /** Sets the status bar of [activity] (nothing when null) to the colour resource [colorRes]. */
    @Suppress("DEPRECATION")
    fun setStatusBarColor(activity: Activity?, colorRes: Int) {
        activity ?: return
        // A colour id that does not exist makes getColor throw a Resources.NotFoundException here.
        activity.window.statusBarColor = ContextCompat.getColor(activity, colorRes)
    }
}
