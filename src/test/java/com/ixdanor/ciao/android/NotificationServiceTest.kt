/*
 * Robolectric tests of NotificationService and the ongoing notification it posts with id 2.
 * start() creates the service through a ServiceController and registers its binder on the
 * application, so NotificationService.startService binds to that same instance. It then runs the
 * start on the main looper and delivers the queued start intent by hand with command(). The v and
 * t helpers inflate the notification's RemoteViews anew on each call, so every check reads the
 * last posted notification. Each test must call start() first, because end() destroys c.
 */
package com.ixdanor.ciao.android

import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ixdanor.ciao.android.aidl.IBringForegroundTrick
import com.ixdanor.ciao.android.manager.MMKVManager
import com.ixdanor.ciao.android.pro.R
import com.ixdanor.ciao.android.view.notification.NotificationService
import com.sdk.ssmod.IMSDK
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NotificationServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val nm get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    private lateinit var c: ServiceController<NotificationService>
    private lateinit var a: MainActivity

    /**
     * Needs c initialised: a test that never called start() would fail here with
     * UninitializedPropertyAccessException.
     */
    @After fun end() { c.destroy() }

    /** Hosts the service for NotificationService.startService: the bind, then the foreground start. */
    private fun start(): Intent {
        resetSdk()
        c = Robolectric.buildService(NotificationService::class.java).create()
        // Makes a bindService for this component receive the binder of the controller's own
        // instance, which is the instance whose foreground state the tests check.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, NotificationService::class.java), c.get().onBind(Intent()))
        // Dispatchers.Main runs on the main looper, so this only makes progress during the
        // idle(1000) below.
        CoroutineScope(Dispatchers.Main).launch { NotificationService.startService(app) }
        idle(1000)
        return command()
    }
    /**
     * Drains every queued service start and delivers only the last one, with startId 1; last()
     * throws if nothing was started since the previous drain.
     */
    private fun command() = generateSequence { shadowOf(app).nextStartedService }.last().also { c.withIntent(it).startCommand(0, 1) }
    /**
     * Applied into a fresh FrameLayout on each call; performClick on the result runs the click
     * actions the RemoteViews carry, which the tests read back as started activities.
     */
    private fun v(id: Int): View = nm.getNotification(2).contentView.apply(app, FrameLayout(app)).findViewById(id)
    /**
     * Hidden views (GONE or INVISIBLE) read as null, which is why the expected lists hold null for
     * fields such as the remaining uptime before connecting.
     */
    private fun t(id: Int) = (v(id) as TextView).run { if (visibility == View.VISIBLE) text.toString() else null }
    private fun s(id: Int) = app.getString(id)
    /**
     * The default takes the next queued activity start at call time, so call it right after the
     * click that caused it.
     */
    private fun open(i: Intent = shadowOf(app).nextStartedActivity) = Robolectric.buildActivity(MainActivity::class.java, i).setup().get()
    /**
     * Idles before so the request has been made, answers the activity a started with RESULT_OK,
     * and idles after so the result is handled.
     */
    private fun grant() { idle(); shadowOf(a).receiveResult(shadowOf(a).nextStartedActivity, Activity.RESULT_OK, null); idle() }
    private fun connect() {
        a = launchMain()
        a.child!!.requireView().findViewById<View>(R.id.cookie_operate).performClick()
        grant()
    }

    @Test
    fun appStartsTheServiceInTheForegroundWithTheIdleView() {
        idle()
        // Application start alone has already queued a start of the service before the test
        // touches it.
        assertEquals(NotificationService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        val i = start()
        // The start intent carries is_start_foreground=true, and binding with it yields an
        // IBringForegroundTrick binder.
        assertTrue(i.getBooleanExtra("is_start_foreground", false) && c.get().onBind(i) is IBringForegroundTrick.Stub)
        assertEquals(2, shadowOf(c.get()).lastForegroundNotificationId)
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel("vpn-core-service"))
        assertEquals(listOf(s(R.string.notification_state_disconnected_label), s(R.string.unlock_restricted_contents), s(R.string.notification_button_connect), null),
            listOf(R.id.textViewState, R.id.textViewServerZone, R.id.buttonPrimary, R.id.textViewRemainingUptime).map(::t))
    }

    @Test
    fun connectButtonOpensTheAppAndConnects() {
        start()
        v(R.id.buttonPrimary).performClick()
        a = open()
        awaitZones()
        grant()
        idle(1500)
        // The notification's connect button leads through MainActivity to a full connection within
        // 1.5 s of simulated time after the grant.
        assertEquals(IMSDK.VpnState.Connected, IMSDK.vpnState.value)
    }

    @Test
    fun sdkDrivesTheConnectingConnectedAndIdleViews() {
        start()
        connect()
        assertEquals(listOf(s(R.string.notification_state_connecting_label), null, null),
            listOf(R.id.textViewState, R.id.textViewServerZone, R.id.buttonPrimary).map(::t))
        idle(8000)
        assertEquals(listOf(s(R.string.notification_state_connected_label), "New York US"), listOf(R.id.textViewState, R.id.textViewServerZone).map(::t))
        assertEquals(R.mipmap.region_flag_us, shadowOf((v(R.id.imageViewCountryFlag) as ImageView).drawable).createdFromResId)
        assertTrue(t(R.id.textViewSpeed)!!.endsWith("/s ↑"))
        // Accepts only 00:59:50 through 00:59:59.
        assertTrue(t(R.id.textViewRemainingUptime)!!.matches(Regex("00:59:5\\d")))
        IMSDK.vpnState.value = IMSDK.VpnState.Connected
        assertTrue(c.get().isLiveSpeedEnabled)
        resetSdk()
        assertEquals(s(R.string.notification_state_disconnected_label), t(R.id.textViewState))
    }

    @Test
    fun uptimeOffersMoreTimeAndOnlyANotificationLaunchClosesTheSplash() {
        start()
        connect()
        idle(8000)
        v(R.id.layoutUptime).performClick()
        val area = shadowOf(app).nextStartedActivity.toUri(0)
        v(R.id.buttonPrimary).performClick()
        val i = shadowOf(app).nextStartedActivity
        // Intent has no value equality, so both starts are compared through toUri(0): the uptime
        // area and the primary button open the same activity.
        assertEquals(area, i.toUri(0))
        open(i)
        idle(3000)
        assertEquals(s(R.string.rewarded_time_succeed), ShadowToast.getTextOfLatestToast())
        assertTrue(t(R.id.textViewRemainingUptime)!!.startsWith("02:"))
        // The content intent's MainActivity skips the splash, while the plain launch below still
        // shows it.
        val b = open(shadowOf(nm.getNotification(2).contentIntent).savedIntent)
        idle()
        assertNull(b.supportFragmentManager.findFragmentByTag("splash"))
        val p = open(Intent(app, MainActivity::class.java))
        idle()
        assertNotNull(p.supportFragmentManager.findFragmentByTag("splash"))
    }

    @Test
    fun uptimeCanBeHiddenAndShownAgain() {
        start()
        connect()
        idle(8000)
        NotificationService.setUptimeVisibility(app, false)
        command()
        assertNull(t(R.id.textViewRemainingUptime))
        // Hiding the uptime also drops the notification's content intent; command() delivers the
        // start that setUptimeVisibility queued.
        assertNull(nm.getNotification(2).contentIntent)
        NotificationService.setUptimeVisibility(app, true)
        command()
        assertNotNull(t(R.id.textViewRemainingUptime))
    }

    @Test
    fun storedGeoRestrictionStopsTheServiceOnItsFirstStart() {
        MMKVManager.getInstance(app).encode(false, "key_is_geo_restricted", true)
        start()
        // With the restriction stored, the first start makes the service stop itself, and no
        // notification 2 is left.
        assertTrue(shadowOf(c.get()).isStoppedBySelf)
        assertNull(nm.getNotification(2))
    }
}
