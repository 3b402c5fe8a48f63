package com.ixdanor.ciao.android.bean

import android.graphics.drawable.Drawable

/** A launchable app; isBypass means its traffic stays outside the VPN. */
data class AppInfo(
    val packageName: String,
    val label: String,
    val icon: Drawable,
    var isBypass: Boolean
)
