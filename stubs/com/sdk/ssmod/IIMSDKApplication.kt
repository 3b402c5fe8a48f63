// Stand-in for the VPN SDK's (com.sdk.ssmod) application contract: the app's Application
// implements it so that IMSDK can reach the notification that shows the connection.
package com.sdk.ssmod

import androidx.core.app.NotificationCompat

interface IIMSDKApplication {
    /** The notification IMSDK keeps up to date; null while there is none (IMSDK then skips it). */
    val customNotification: CustomNotification?

    interface CustomNotification {
        val builder: NotificationCompat.Builder
        val notificationId: Int

        /** Whether IMSDK cancels the notification once the connection is Stopped. */
        val hasToDismissAfterDisconnection: Boolean

        /** Whether IMSDK sends traffic updates (and posts the builder) while Connected. */
        val isLiveSpeedEnabled: Boolean

        /** Called on Connected and on a zone switch with "<city> <COUNTRY>". */
        fun onProfileChange(profile: String?)

        /** Called every second while Connected and [isLiveSpeedEnabled]; IMSDK posts the builder after it. */
        fun onTrafficStatsUpdate(downloadSpeed: Long, liveSpeed: String, totalTransfer: String)
    }
}
