package com.ixdanor.ciao.android.bean

/** A slide menu entry; type is one of "server", "apps", "privacy", "terms", "faq". */
data class SlideInfo(val type: String, val title: String)
