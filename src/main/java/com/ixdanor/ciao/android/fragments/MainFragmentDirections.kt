/*
 * Builds the NavDirections for the main fragment's outgoing navigation actions. Three of the
 * actions carry no arguments. The web view action bundles a type string that the target reads as
 * args.type.
 */
package com.ixdanor.ciao.android.fragments

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixdanor.ciao.android.pro.R

class MainFragmentDirections {
    /**
     * As a data class, two instances are equal when their type strings match.
     */
    private data class ActionMainFragmentToWebViewFragment(val type: String) : NavDirections {
        override val actionId: Int get() = R.id.action_main_fragment_to_web_view_fragment

        /**
         * Each read builds a new Bundle, so callers never share one instance.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("type", this.type)
            return result
        }
    }

    companion object {
        fun actionMainFragmentToAppBypassFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_main_fragment_to_app_bypass_fragment)

        fun actionMainFragmentToServerListFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_main_fragment_to_server_list_fragment)

        fun actionMainFragmentToWebViewFragment(type: String): NavDirections =
                ActionMainFragmentToWebViewFragment(type)

        fun actionMainFragmentToFaqFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_main_fragment_to_faq_fragment)
    }
}
