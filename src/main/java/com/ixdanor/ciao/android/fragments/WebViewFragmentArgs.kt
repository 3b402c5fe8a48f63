package com.ixdanor.ciao.android.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of web_view_fragment: "type" is "privacy" or "terms" (see MainFragmentDirections).
 */
data class WebViewFragmentArgs(val type: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebViewFragmentArgs = WebViewFragmentArgs(bundle.getString("type") ?: "")
    }
}
