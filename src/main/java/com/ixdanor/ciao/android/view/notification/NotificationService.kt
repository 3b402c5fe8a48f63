/*
 * Keeps one ongoing foreground notification in step with IMSDK's VPN state and traffic figures,
 * inside a lifecycle-bound service. A caller first binds to the service and waits for the binder.
 * It then starts the service as a foreground service with an extra flag, so startForeground runs
 * in onCreate and again in onStartCommand. VPN state changes seen on IMSDK.vpnState pick the idle
 * or connecting layout, while onTrafficStatsUpdate builds the connected layout from the profile
 * name, speed text and uptime limit. Every layout shares one builder and notificationId, so each
 * post replaces the last, and the latest speed and transfer texts are cached so the connected view
 * can be redrawn without fresh stats.
 */
package com.ixdanor.ciao.android.view.notification

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.SystemClock
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope

import com.ixdanor.ciao.android.MainActivity
import com.ixdanor.ciao.android.aidl.IBringForegroundTrick
import com.ixdanor.ciao.android.app.MainApplication
import com.ixdanor.ciao.android.manager.MMKVManager
import com.ixdanor.ciao.android.pro.R
import com.ixdanor.ciao.android.utils.EmptyServiceConnection
import com.ixdanor.ciao.android.utils.RegionUtils
import com.sdk.ssmod.IIMSDKApplication
import com.sdk.ssmod.IMSDK

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext

class NotificationService : LifecycleService(), CoroutineScope, IIMSDKApplication.CustomNotification {
    /**
     * Shared by every state: each show or update method mutates this one builder, so fields set by
     * one state, such as the content intent or subtext, stay until another state overwrites them.
     */
    override val builder: NotificationCompat.Builder = NotificationCompat.Builder(
        MainApplication.getInstance(),
        "vpn-core-service"
    )
        .setSmallIcon(R.mipmap.ic_notification)
        .setStyle(NotificationCompat.DecoratedCustomViewStyle())
        .setContentIntent(MainActivity.createPendingIntent(MainApplication.getInstance()))
        .setOngoing(true)

    /**
     * The same id is used for startForeground and every notify, so each post replaces the
     * foreground notification instead of adding a second one.
     */
    override val notificationId = 2

    override val hasToDismissAfterDisconnection = false

    /**
     * True only while connected and after the 5000 ms deadline; a Connected transition at
     * elapsedRealtime 12000 sets the deadline to 17000, so this stays false until the clock passes
     * 17000 even though the internal flag is already true.
     */
    override val isLiveSpeedEnabled: Boolean
        get() = isLiveSpeedEnabledInternal && SystemClock.elapsedRealtime() > loadAdTimeoutExpiresAtTimestamp

    /**
     * Coroutines launched through this scope run in lifecycleScope, so they are cancelled when the
     * service is destroyed.
     */
    override val coroutineContext: CoroutineContext
        get() = lifecycleScope.coroutineContext

    private var profileName: String = ""

    /**
     * Takes the last two characters of the profile name as the region code for the flag, e.g.
     * "Tokyo JP" gives "JP"; names of two characters or fewer give null.
     */
    private val countryCode: String?
        get() {
            return if (profileName.length > 2) profileName.substring(profileName.length - 2, profileName.length) else null
        }

    /**
     * Guards the one-time idle notification and geo check, so later start commands, such as those
     * from setUptimeVisibility, don't repeat them.
     */
    private var isFirstTimeRun = true

    /**
     * Rewritten on every start command; an intent without the extra, or a null intent, resets it
     * to false.
     */
    private var isUptimeHidden = false

    private var isLiveSpeedEnabledInternal = false

    private var cachedLiveSpeedText: String = ""

    private var cachedTotalTransferText: String = ""

    /**
     * Measured on elapsedRealtime, so wall-clock changes don't move it; 0 means no deadline has
     * been set yet.
     */
    private var loadAdTimeoutExpiresAtTimestamp = 0L

    override fun onCreate() {
        super.onCreate()
        // Posts the bare builder at once, since a service started with startForegroundService must
        // call startForeground promptly.
        startForeground(notificationId, builder.build())
        weakRef = WeakReference(this)
        // Observing with this service as lifecycle owner ends the observation on destroy.
        IMSDK.vpnState
            .observe(this, ::onVpnConnectionStateChanged)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Only startForegroundWithTrick adds this extra; plain start commands from
        // setUptimeVisibility skip the foreground promotion.
        if (intent?.getBooleanExtra("is_start_foreground", false) == true) {
            startForeground(notificationId, builder.build())
            IMSDK.onForeground()
        }

        isUptimeHidden = intent?.getBooleanExtra("is_uptime_hidden", false) ?: false
        // On the first start the idle view is posted even if the VPN is already connected; the
        // check below then replaces it with the cached connected view.
        if (isFirstTimeRun) {
            showIdleNotification()
            launchDetectGeoRestriction()
        }
        isFirstTimeRun = false

        // Redraws from the cached texts so a new isUptimeHidden value shows at once.
        if (IMSDK.vpnState.value == IMSDK.VpnState.Connected) {
            redisplayTrafficStatsNotification()
        }

        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * The returned stub's only method does nothing; binding exists so a caller can wait until the
     * service has been created.
     */
    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        return BringForegroundTrickImpl()
    }

    override fun onDestroy() {
        // Cleared before super so that weakRef yields null once destruction begins.
        weakRef.clear()
        super.onDestroy()
    }

    /**
     * Reads the stored geo-restriction flag under key_is_geo_restricted; the nullable result
     * counts only when exactly true, and then the service removes its notification and stops
     * itself.
     */
    private fun launchDetectGeoRestriction() = launch {
        val isGeoRestricted = MMKVManager.getInstance(applicationContext)
            .decode(false, "key_is_geo_restricted")
        if (isGeoRestricted == true) {
            stopForeground(true)
            stopSelf()
        }
    }

    /**
     * Null before the first emission, so the first state always passes; repeated equal states
     * return early.
     */
    private var vpnState: IMSDK.VpnState? = null

    private fun onVpnConnectionStateChanged(state: IMSDK.VpnState) {
        if (vpnState == state) return
        vpnState = state

        // Set before the when, so isLiveSpeedEnabled turns false as soon as the state leaves
        // Connected.
        isLiveSpeedEnabledInternal = state == IMSDK.VpnState.Connected

        when (state) {
            IMSDK.VpnState.Connecting -> {
                showConnectingNotification()

                loadAdTimeoutExpiresAtTimestamp = SystemClock.elapsedRealtime() + 5000L
            }
            // Connected only restarts the 5000 ms delay and draws nothing; the connected layout
            // comes from onTrafficStatsUpdate.
            IMSDK.VpnState.Connected -> {
                loadAdTimeoutExpiresAtTimestamp = SystemClock.elapsedRealtime() + 5000L
            }
            IMSDK.VpnState.Stopping, IMSDK.VpnState.Stopped -> {
                showIdleNotification()
            }
            IMSDK.VpnState.Idle -> {
                showIdleNotification()
                // Sends a start command that resets isUptimeHidden to false for the next
                // connection.
                setUptimeVisibility(this, true)
            }
        }
    }

    private fun redisplayTrafficStatsNotification() {
        // onTrafficStatsUpdate never reads downloadSpeed, so -1 only fills the slot; before any
        // stats arrive, speed and subtext are blank.
        onTrafficStatsUpdate(-1L, cachedLiveSpeedText, cachedTotalTransferText)
        NotificationManagerCompat.from(this)
            .notify(notificationId, builder.build())
    }

    private fun showIdleNotification() {
        // The placeholder replaces any transfer total left on the shared builder.
        builder.setSubText("-- ↑ -- ↓")
        builder.setCustomContentView(
            createRemoteView { remoteView ->
                remoteView.setTextViewText(
                    R.id.textViewState,
                    getString(R.string.notification_state_disconnected_label)
                )
                remoteView.setViewVisibility(R.id.imageViewCountryFlag, View.GONE)
                remoteView.setTextViewText(
                    R.id.textViewServerZone,
                    getString(R.string.unlock_restricted_contents)
                )

                remoteView.setViewVisibility(R.id.textViewSpeed, View.GONE)
                remoteView.setViewVisibility(R.id.textViewRemainingUptime, View.GONE)

                remoteView.setViewVisibility(R.id.buttonPrimary, View.VISIBLE)
                remoteView.setTextViewText(
                    R.id.buttonPrimary,
                    getString(R.string.notification_button_connect)
                )

                remoteView.setInt(
                    R.id.buttonPrimary,
                    "setBackgroundResource",
                    R.drawable.notification_button_connect
                )

                // In the idle view the primary button is the only action and starts a VPN
                // connection.
                remoteView.setOnClickPendingIntent(
                    R.id.buttonPrimary,
                    MainActivity.createConnectVpnPendingIntent(MainApplication.getInstance())
                )
            }
        )

        NotificationManagerCompat.from(this)
            .notify(notificationId, builder.build())
    }

    private fun showConnectingNotification() {
        // Init with default subtext
        builder.setSubText("-- ↑ -- ↓")
        builder.setCustomContentView(
            createRemoteView { remoteView ->
                remoteView.setTextViewText(
                    R.id.textViewState,
                    getString(R.string.notification_state_connecting_label)
                )
                remoteView.setViewVisibility(R.id.imageViewCountryFlag, View.GONE)
                remoteView.setViewVisibility(R.id.textViewServerZone, View.GONE)
                remoteView.setViewVisibility(R.id.textViewSpeed, View.GONE)
                remoteView.setViewVisibility(R.id.textViewRemainingUptime, View.GONE)
                // Everything except the state label is hidden, including the button, so the
                // connecting view offers no action.
                remoteView.setViewVisibility(R.id.buttonPrimary, View.GONE)
            }
        )

        NotificationManagerCompat.from(this)
            .notify(notificationId, builder.build())
    }

    override fun onProfileChange(profile: String?) {
        // Only stores the name; it appears on the next onTrafficStatsUpdate.
        profileName = profile ?: ""
    }

    /**
     * This only rebuilds the builder and posts nothing itself. redisplayTrafficStatsNotification
     * posts the result with notify, from the texts cached here.
     */
    override fun onTrafficStatsUpdate(
        downloadSpeed: Long,
        liveSpeed: String,
        totalTransfer: String
    ) {
        cachedLiveSpeedText = liveSpeed
        cachedTotalTransferText = totalTransfer
        builder.setSubText(totalTransfer)
        builder.setCustomContentView(
            createRemoteView { remoteView ->
                remoteView.setTextViewText(
                    R.id.textViewState,
                    getString(R.string.notification_state_connected_label)
                )

                remoteView.setViewVisibility(R.id.imageViewCountryFlag, View.VISIBLE)
                remoteView.setImageViewResource(
                    R.id.imageViewCountryFlag,
                    RegionUtils.getRegionFlagImageResource(this, countryCode ?: "")
                )

                remoteView.setViewVisibility(R.id.textViewServerZone, View.VISIBLE)
                remoteView.setTextViewText(R.id.textViewServerZone, profileName)

                remoteView.setViewVisibility(R.id.textViewSpeed, View.VISIBLE)
                remoteView.setTextViewText(R.id.textViewSpeed, liveSpeed)

                if (isUptimeHidden) {
                    // The content intent is set on the shared builder, so it persists into the
                    // idle and connecting notifications until a later update changes it.
                    builder.setContentIntent(null)
                } else {
                    builder.setContentIntent(launchMainActivityIntent)
                }

                if (IMSDK.uptimeLimit.ongoing.isRunning && !isUptimeHidden) {
                    // Integer division drops milliseconds; 3725000 ms remaining gives 3725 s,
                    // shown as "01:02:05".
                    val remaining = IMSDK.uptimeLimit.ongoing.remaining / 1000
                    val hours = (remaining / 3600).toString().padStart(2, '0')
                    val minutes = (remaining % 3600 / 60).toString().padStart(2, '0')
                    val seconds = (remaining % 60).toString().padStart(2, '0')

                    remoteView.setTextViewText(
                        R.id.textViewRemainingUptime,
                        "$hours:$minutes:$seconds"
                    )
                    remoteView.setViewVisibility(R.id.textViewRemainingUptime, View.VISIBLE)
                    remoteView.setViewVisibility(R.id.buttonPrimary, View.VISIBLE)
                } else {
                    remoteView.setViewVisibility(R.id.textViewRemainingUptime, View.GONE)
                    remoteView.setViewVisibility(R.id.buttonPrimary, View.GONE)
                }

                remoteView.setInt(
                    R.id.buttonPrimary,
                    "setBackgroundResource",
                    R.drawable.notification_button_connect
                )

                // The uptime area and the button open the same lucky-spin intent.
                remoteView.setOnClickPendingIntent(
                    R.id.layoutUptime,
                    MainActivity.createStartLuckySpinPendingIntent(MainApplication.getInstance())
                )
                remoteView.setOnClickPendingIntent(
                    R.id.buttonPrimary,
                    MainActivity.createStartLuckySpinPendingIntent(MainApplication.getInstance())
                )
            }
        )
    }

    /**
     * Each call builds a fresh RemoteViews from the layout, so no visibility or text from a
     * previous state carries over; function configures it before it is returned.
     */
    private fun createRemoteView(function: (RemoteViews) -> Unit): RemoteViews {
        return RemoteViews(
            MainApplication.getInstance().getApplicationId(),
            R.layout.persistent_vpn_notification
        ).also(function)
    }

    // Bound only so the service is alive before it is started in the foreground
    private class BringForegroundTrickImpl : IBringForegroundTrick.Stub() {
        override fun bringForeground() {}
    }

    /**
     * Records the binder from onServiceConnected so awaitConnected can tell when binding has
     * finished.
     */
    private class ServiceConnectionImpl : EmptyServiceConnection {
        private var binder: IBinder? = null

        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            this.binder = binder
        }

        /**
         * Polls every 200 ms until the binder arrives or the timeout passes, so the default 5000
         * ms allows about 25 waits; returns false on timeout.
         */
        suspend fun awaitConnected(timeoutMs: Int = 5000): Boolean {
            val timeoutTimestamp = SystemClock.elapsedRealtime() + timeoutMs
            while (binder == null && SystemClock.elapsedRealtime() < timeoutTimestamp) {
                delay(200L)
            }
            return binder != null
        }
    }

    companion object {
        /**
         * Set in onCreate and cleared in onDestroy; only this class can assign it.
         */
        var weakRef = WeakReference<NotificationService>(null)
            private set

        /**
         * Created once on first use and reused by every connected update that keeps uptime
         * visible.
         */
        private val launchMainActivityIntent: PendingIntent by lazy {
            MainActivity.createPendingIntent(MainApplication.getInstance())
        }

        val launchFromNotification: MutableLiveData<Boolean> = MutableLiveData()

        suspend fun startService(context: Context) {
            startForegroundWithTrick(context)
        }

        /**
         * Binding with BIND_AUTO_CREATE creates the service, whose onCreate calls startForeground,
         * before the foreground start is requested. Returns false if the bind is refused or the
         * connection times out, unbinding in the latter case.
         */
        private suspend fun startForegroundWithTrick(context: Context): Boolean {
            val intent = Intent(context, NotificationService::class.java)
            val impl = ServiceConnectionImpl()
            if (!context.bindService(intent, impl, Context.BIND_AUTO_CREATE)) {
                return false
            }

            if (!impl.awaitConnected()) {
                context.unbindService(impl)
                return false
            }

            intent.putExtra("is_start_foreground", true)
            ContextCompat.startForegroundService(context, intent)
            // Unbinding after the start command leaves the service running, since it is now
            // started.
            context.unbindService(impl)
            return true
        }

        /**
         * Uses a plain startService and inverts isVisible into the is_uptime_hidden extra; the
         * resulting start command redraws the connected view if the VPN is connected.
         */
        fun setUptimeVisibility(context: Context, isVisible: Boolean) {
            Intent(context, NotificationService::class.java).also {
                it.putExtra("is_uptime_hidden", !isVisible)
                context.startService(it)
            }
        }
    }
}
