/*
 * Returns the package name of the given context, read directly from it.
 */
package com.ixdanor.ciao.android.utils.common

import android.content.Context

object BuildUtils {
    fun getPackageName(ctx: Context): String = ctx.packageName
}
