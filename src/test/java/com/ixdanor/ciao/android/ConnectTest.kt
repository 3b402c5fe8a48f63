/*
 * Robolectric tests of connecting and disconnecting, the zone, uptime and traffic display,
 * refetching while connected, the unsupported-device and geo-restriction dialogs, and the guards
 * around connecting. Helpers reach the main activity's child screen and dialogs by id and tag.
 * They answer the VPN consent activity with a chosen result. They swap the server list source by
 * pointing a system property at a temporary JSON file.
 */
package com.ixdanor.ciao.android

import android.app.Activity.*
import android.net.ConnectivityManager
import android.os.*
import android.view.View
import android.widget.*
import androidx.lifecycle.MutableLiveData
import com.ixdanor.ciao.android.dialog.NotSupportDialog
import com.ixdanor.ciao.android.fragments.*
import com.ixdanor.ciao.android.manager.*
import com.ixdanor.ciao.android.pro.R
import com.ixdanor.ciao.android.view.MainOperateButton
import com.ixdanor.ciao.android.viewmodels.MainViewModel
import com.sdk.ssmod.IMSDK
import com.sdk.ssmod.IMSDK.VpnState.*
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import org.robolectric.util.ReflectionHelpers.*

@RunWith(RobolectricTestRunner::class)
class ConnectTest {
    @get:Rule val tmp = TemporaryFolder()
    private val url = "ssmod.servers.url"
    private val legal = "dialog_not_support_for_legal"
    private val MainActivity.btn get() = v<MainOperateButton>(R.id.cookie_operate)
    private fun <T : View> MainActivity.v(id: Int): T = child!!.requireView().findViewById(id)
    private fun MainActivity.text(id: Int) = v<TextView>(id).text.toString()
    private fun MainActivity.flag(id: Int) = shadowOf(v<ImageView>(id).drawable).createdFromResId
    // Searches only the main fragment's child fragment manager, by tag.
    private fun MainActivity.dlg(tag: String) = main.childFragmentManager.findFragmentByTag(tag)
    // Reads the button's private connecting field through reflection.
    private fun MainOperateButton.connecting() = getField<Boolean>(this, "connecting")
    private fun state() = UserConnectingProgressManager.getInstance().stateLiveData.value?.state
    private fun toast(a: MainActivity, id: Int) = assertEquals(a.getString(id), ShadowToast.getTextOfLatestToast())
    // Falls back to the child screen's own fragment manager when the main one has no fragment with
    // that tag.
    private fun click(a: MainActivity, tag: String, id: Int) = (a.dlg(tag) ?: a.child!!.childFragmentManager
        .findFragmentByTag(tag))!!.requireView().findViewById<View>(id).performClick()
    // Delivers code as the result of the last activity started for a result, which is the VPN
    // consent request.
    private fun answer(a: MainActivity, code: Int) = shadowOf(a).run { receiveResult(nextStartedActivityForResult.intent, code, null); idle() }
    // Taps the button, grants consent, then allows 2500 ms for the connection to come up.
    private fun connect(a: MainActivity) { a.btn.performClick(); idle(); answer(a, RESULT_OK); idle(2_500) }
    private fun zone() = CoreSDKResponseManager.getFetchResponseAsLiveData().value!!.serverZones!![0].id
    // Returns the previous property value so the caller can restore it.
    private fun servers(json: String) = System.setProperty(url, tmp.newFile().apply { writeText(json) }.toURI().toString())

    @Test fun connectsFromTheDisconnectedScreen() {
        val a = launchMain()
        a.btn.performClick()
        // The button shows connecting as soon as it is tapped, before consent is answered.
        assertTrue(a.btn.connecting())
        idle(); answer(a, RESULT_OK)
        assertEquals(Connecting, IMSDK.vpnState.value)
        assertEquals(a.getString(R.string.notification_state_connecting_label), a.text(R.id.connection_state_text_view))
        idle(2_500)
        // State 4 is the connected state, as setConnectState treats it.
        assertEquals(4, state())
        assertTrue(a.child is ConnectedFragment)
        assertNotNull(a.dlg("ConnectedInfoDialog"))
    }

    @Test fun screensShowZoneUptimeAndTraffic() {
        val a = launchMain()
        // Before any connection, the default flag and the default description are shown.
        assertEquals(R.mipmap.region_flag_default, a.flag(R.id.cookie_server_icon))
        assertEquals(a.getString(R.string.region_code_default_desc), a.text(R.id.cookie_server_info))
        connect(a)
        assertEquals(R.mipmap.region_flag_us, a.flag(R.id.country_top))
        assertEquals("New York", a.text(R.id.country_label))
        val time = { listOf(R.id.time_hour, R.id.time_minute, R.id.time_second).joinToString(":") { a.text(it) } }
        // This is one hour minus the two seconds already used; 61 s later the clock reads
        // 00:58:57.
        assertEquals("00:59:58", time())
        idle(61_000)
        assertEquals("00:58:57", time())
        IMSDK.trafficStats.value = IMSDK.Traffic(2000, 500, 0, 0)
        // 2000 B/s is 2000 / 1024, about 1.95 KB/s, while 500 B/s stays in bytes.
        assertEquals(listOf("1.95", "KB/s", "500", " B/s"), listOf(R.id.cookie_upload_num, R.id.cookie_upload_unit,
            R.id.cookie_download_num, R.id.cookie_download_unit).map { a.text(it) })
    }

    @Test fun switchingOffAsksBeforeDisconnecting() {
        val a = launchMain().also { connect(it) }
        val btn = a.btn
        // The tap flips the button, but declining the dialog must leave it on and the VPN
        // connected.
        btn.performClick(); idle()
        click(a, "dialog_disconnect", R.id.dialog_negative); idle()
        assertTrue(btn.currentState)
        assertEquals(Connected, IMSDK.vpnState.value)
        btn.performClick(); idle()
        click(a, "dialog_disconnect", R.id.dialog_positive)
        idle(500)
        // State 5 follows a confirmed disconnect.
        assertEquals(5, state())
        assertTrue(a.child is DisconnectFragment)
    }

    @Test fun fixNetworkRefetchesAndKeepsTheConnection() {
        val a = launchMain().also { connect(it) }
        val old = servers("""{"serverZones":[{"id":9,"signalStrength":"Good"}]}""")
        a.v<View>(R.id.cookie_fix_card).performClick()
        // Polls up to 500 times until the refetched list containing zone 9 arrives.
        repeat(500) { if (zone() != 9) { idle(); Thread.sleep(10) } }
        System.setProperty(url, old)
        idle()
        assertEquals(9, zone())
        // The refetch does not move the live connection, which stays on zone 1.
        assertEquals(1, IMSDK.connectedZone.value!!.id)
        assertTrue(a.child is ConnectedFragment)
    }

    @Test fun notSupportedDialogsCloseTheActivity() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(UserManager::class.java))
            .setUserRestriction(Process.myUserHandle(), UserManager.DISALLOW_CONFIG_VPN, true)
        val abis = Build.SUPPORTED_ABIS
        // An ABI list of only mips makes the device unsupported; the original list is restored
        // before any assertion.
        setStaticField(Build::class.java, "SUPPORTED_ABIS", arrayOf("mips"))
        val a = try { launchMain() } finally { setStaticField(Build::class.java, "SUPPORTED_ABIS", abis) }
        assertNotNull(a.dlg("dialog_not_support_for_device"))
        // With VPN configuration disallowed, the legal dialog is also shown, and confirming it
        // finishes the activity.
        click(a, legal, R.id.dialog_positive)
        assertTrue(a.isFinishing)
    }

    @Test fun geoRestrictionIsKeptAndShownAtTheNextStartAndAfterARecreate() {
        val a = launchMain()
        val old = servers("""{"geoRestricted":true}""")
        // runCatching lets the test go on whatever the fetch throws.
        runBlocking { runCatching { CoreSDKResponseManager.acquireFromNetwork("t") } }
        System.setProperty(url, old)
        idle()
        val shown = a.dlg(legal)
        (CoreSDKResponseManager.geoRestrictedLiveData as MutableLiveData).value = false
        // Resetting the LiveData to false does not clear the restriction. A new activity, and the
        // same activity after a recreate, still show the legal dialog.
        assertNotNull(shown)
        val c = Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }
        assertNotNull(c.get().dlg(legal))
        c.recreate(); idle()
        val titles = c.get().main.childFragmentManager.fragments.filterIsInstance<NotSupportDialog>()
            .map { it.requireView().findViewById<TextView>(R.id.dialog_title).text.toString() }
        // distinct allows the dialog to appear more than once after the recreate, as long as every
        // copy shows the legal title.
        assertEquals(listOf(a.getString(R.string.device_not_support_legal_title)), titles.distinct())
    }

    @Test fun returningToTheConnectedScreenAddsNoInfoDialogNorObservers() {
        val a = launchMain().also { connect(it) }
        click(a, "ConnectedInfoDialog", R.id.dialog_positive); idle()
        // Reads the view model through reflection so its hour LiveData's observers can be counted.
        val hour = getField<MainViewModel>(a.child, "mainViewModel").remainTimeHour
        // Going to the server list and back twice must neither reopen the info dialog nor add
        // observers.
        repeat(2) { a.v<View>(R.id.cookie_server_card).performClick(); idle(); a.onBackPressedDispatcher.onBackPressed(); idle() }
        assertNull(a.dlg("ConnectedInfoDialog"))
        // mObservers is LiveData's internal observer map; one entry means the recreated views did
        // not stack observers.
        assertEquals(1, callInstanceMethod<Int>(getField(hour, "mObservers"), "size"))
    }

    @Test fun connectIsGuardedAndUndoneWithoutNetworkOrPermission() {
        val a = launchMain()
        val btn = a.btn
        val cm = a.getSystemService(ConnectivityManager::class.java)
        val net = cm.activeNetworkInfo
        // With no active network, the tap shows a toast and the button stays off.
        shadowOf(cm).setActiveNetworkInfo(null)
        btn.performClick(); idle()
        toast(a, R.string.make_sure_your_network)
        assertFalse(btn.connecting() || btn.currentState)
        shadowOf(cm).setActiveNetworkInfo(net)
        btn.performClick(); idle()
        // A cancelled consent undoes the connecting display and leaves the SDK not connecting.
        answer(a, RESULT_CANCELED)
        assertFalse(btn.connecting() || btn.currentState)
        assertNotEquals(Connecting, IMSDK.vpnState.value)
        ShadowVpnService.setPrepareResult(null)
        btn.performClick(); idle()
        // A second tap while connecting only shows a toast.
        btn.performClick()
        toast(a, R.string.toast_for_connecting_to_server_list)
        idle(1_500)
        // Clearing the toast ensures the next assertion sees a new toast from the top negative
        // button.
        ShadowToast.reset()
        a.v<View>(R.id.cookie_top_negative).performClick()
        toast(a, R.string.toast_for_connecting_to_server_list)
    }
}
