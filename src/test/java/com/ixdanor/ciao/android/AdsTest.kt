/*
 * Robolectric tests of where ads appear: the speed test, the rewarded time offer, the splash, the
 * disconnect confirmation and the native ad slot. Each test launches the main activity and drives
 * it by clicks and clock advances. It then checks isLoadedExceptNative, which the tests expect to
 * turn false once an ad has been shown. A null VPN prepare result before each test lets connecting
 * go ahead without the consent screen.
 */
package com.ixdanor.ciao.android

import android.graphics.Color
import android.graphics.Typeface
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.ixdanor.ciao.android.ads.CiaoAdPresenterWrapper
import com.ixdanor.ciao.android.ads.constant.AdFormat.INTERSTITIAL
import com.ixdanor.ciao.android.ads.constant.AdFormat.REWARDED
import com.ixdanor.ciao.android.dialog.ConnectedInfoDialog
import com.ixdanor.ciao.android.dialog.DisconnectDialog
import com.ixdanor.ciao.android.dialog.RewardedConnectionTimeDialog
import com.ixdanor.ciao.android.dialog.SpeedTestingDialog
import com.ixdanor.ciao.android.manager.CoreSDKResponseManager
import com.ixdanor.ciao.android.manager.CoreServiceManager
import com.ixdanor.ciao.android.pro.R
import com.sdk.ssmod.IMSDK
import com.sdk.ssmod.api.http.beans.FetchResponse
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import org.robolectric.util.ReflectionHelpers.getField
import java.util.Timer
import java.util.TimerTask

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @get:Rule val tmp = TemporaryFolder()
    private val ads = CiaoAdPresenterWrapper.getInstance()
    @Before fun grantVpn() = ShadowVpnService.setPrepareResult(null)
    private fun str(id: Int, vararg f: Any) = RuntimeEnvironment.getApplication().getString(id, *f)
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun Fragment.v(id: Int) = requireView().findViewById<View>(id)
    private fun Fragment.click(id: Int) { v(id).performClick(); idle() }
    /**
     * Looks only among the main fragment's child fragments and gives null when none of type T is
     * there.
     */
    private inline fun <reified T> MainActivity.dlg() = main.childFragmentManager.fragments.filterIsInstance<T>().firstOrNull()
    private fun hour(a: MainActivity) = (a.child!!.v(R.id.time_hour) as TextView).text

    private fun connect(a: MainActivity): ConnectedInfoDialog {
        // Disconnecting first makes every connect start a new session, so the remaining time
        // begins again below one hour.
        CoreServiceManager.disconnect(); idle(1000)
        // 3000 ms lets the connection finish and the info dialog open; the !! fails the test if
        // the dialog did not open.
        a.child!!.click(R.id.cookie_operate); idle(3000)
        return a.dlg()!!
    }

    private fun offer(a: MainActivity): RewardedConnectionTimeDialog {
        // The info dialog's positive button leads to the rewarded offer only when a rewarded ad is
        // loaded, as the add-time test shows.
        connect(a).click(R.id.dialog_positive)
        return a.dlg()!!
    }

    @Test
    fun speedTestAsksToConnectWaitsForTheConnectionThenFailsOfflineClosesThroughAnInterstitialAndStopsTicking() {
        val a = launchMain()
        val end = a.main.v(R.id.icon_end)
        // Tapping the end icon while disconnected starts connecting and shows a toast instead of
        // running the test.
        end.performClick(); idle()
        assertEquals(str(R.string.test_after_connect), toast())
        assertEquals(IMSDK.VpnState.Connecting, IMSDK.vpnState.value)
        // Still connecting after 1100 ms, a tap only shows a toast and opens no dialog.
        idle(1100); end.performClick(); idle()
        assertEquals(str(R.string.toast_for_connecting_to_server_list), toast())
        assertNull(a.dlg<SpeedTestingDialog>())
        idle(2000); end.performClick(); idle()
        val d = a.dlg<SpeedTestingDialog>()!!
        // Polls for up to 600 rounds of 50 ms until the close button appears, which happens once
        // the test has ended. Offline, the test fails with no latency value.
        repeat(600) { if (d.v(R.id.close).visibility != View.VISIBLE) { idle(); Thread.sleep(50) } }
        assertEquals(str(R.string.connectivity_test_fail), (d.v(R.id.dialog_title) as TextView).text)
        assertEquals(str(R.string.network_latency, "--"), (d.v(R.id.dialog_content) as TextView).text)
        // Closing shows the interstitial, and the dialog stays open until about 1500 ms later.
        d.click(R.id.close)
        assertFalse(ads.isLoadedExceptNative(INTERSTITIAL))
        assertNotNull(a.dlg<SpeedTestingDialog>())
        idle(1500)
        assertNull(a.dlg<SpeedTestingDialog>())
        end.performClick(); idle()
        // Takes the private timer of a newly opened dialog. After dismissNow that timer must be
        // cancelled, and scheduling on a cancelled Timer throws IllegalStateException.
        val timer = getField<Timer>(a.dlg<SpeedTestingDialog>()!!, "timer")
        a.dlg<SpeedTestingDialog>()!!.dismissNow()
        assertThrows(IllegalStateException::class.java) { timer.schedule(object : TimerTask() { override fun run() {} }, 0) }
    }

    @Test
    fun rewardedOfferAddsTimeOnPositiveOrCountdownEndAndNothingOnNegative() {
        val a = launchMain()
        val text = (offer(a).v(R.id.dialog_content) as TextView).text as Spanned
        assertEquals("Watch a short video to get 100 minutes of extra connection time.", text.toString())
        val start = text.indexOf("100 minutes")
        val colour = text.getSpans(0, text.length, ForegroundColorSpan::class.java).single()
        val bold = text.getSpans(0, text.length, StyleSpan::class.java).single()
        assertEquals(Color.parseColor("#B3FC61"), colour.foregroundColor)
        assertEquals(Typeface.BOLD, bold.style)
        // "100 minutes" is 11 characters long, so both spans must cover exactly start to start
        // plus 11.
        for (span in listOf(colour, bold)) assertEquals(start to start + 11, text.getSpanStart(span) to text.getSpanEnd(span))
        a.dlg<RewardedConnectionTimeDialog>()!!.click(R.id.dialog_positive)
        // The time is added only after the ad, so the hour still reads 00 right away.
        assertEquals("00", hour(a))
        idle(1500)
        assertEquals(str(R.string.rewarded_time_succeed), toast())
        // About 59 minutes left plus 100 minutes is 2 h 39 min, so the hour reads 02.
        assertEquals("02", hour(a))
        offer(a).click(R.id.dialog_negative)
        assertNull(a.dlg<RewardedConnectionTimeDialog>())
        // Declining leaves the rewarded ad loaded and adds no time.
        assertTrue(ads.isLoadedExceptNative(REWARDED))
        idle(1500)
        assertEquals("00", hour(a))
        // With no answer for 10 s, the offer closes itself and the reward is still granted.
        offer(a); idle(10_000)
        assertNull(a.dlg<RewardedConnectionTimeDialog>())
        idle(1500)
        assertEquals("02", hour(a))
    }

    @Test
    fun addTimeShowsTheRewardedAdAndWithoutOneLoadedNoOfferFollowsTheInfoDialog() {
        val a = launchMain()
        val info = connect(a)
        // The add-time button shows the rewarded ad at once, so none is loaded afterwards.
        a.child!!.click(R.id.cookie_add_time)
        assertFalse(ads.isLoadedExceptNative(REWARDED))
        info.click(R.id.dialog_positive)
        // With no rewarded ad loaded, confirming the info dialog opens no offer.
        assertNull(a.dlg<RewardedConnectionTimeDialog>())
        idle(1500)
        assertEquals(str(R.string.rewarded_time_succeed), toast())
        assertEquals("02", hour(a))
    }

    @Test
    fun splashShowsALoadedInterstitialAfterTwoSecondsAndClosesWithIt() {
        resetSdk()
        val zones = CoreSDKResponseManager.getFetchResponseAsLiveData() as MutableLiveData<FetchResponse?>
        val old = zones.value
        // An empty response and a server URL pointing at a file that does not exist keep the
        // splash from finishing on its own.
        zones.value = FetchResponse(null)
        val url = System.getProperty("ssmod.servers.url")
        System.setProperty("ssmod.servers.url", "file:" + tmp.root + "/none.json")
        try {
            // Timing is measured from before the launch, so the check lands 1900 ms after the
            // start however long setup took.
            val t = SystemClock.uptimeMillis()
            val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            idle(t + 1900 - SystemClock.uptimeMillis())
            assertTrue(ads.isLoadedExceptNative(INTERSTITIAL))
            // By 2200 ms the interstitial has been shown but the splash is still there; 1200 ms
            // later the splash has closed.
            idle(300)
            assertFalse(ads.isLoadedExceptNative(INTERSTITIAL))
            assertNotNull(a.supportFragmentManager.findFragmentByTag("splash"))
            idle(1200)
            assertNull(a.supportFragmentManager.findFragmentByTag("splash"))
        } finally {
            zones.value = old
            System.setProperty("ssmod.servers.url", url)
        }
    }

    @Test
    fun confirmedDisconnectShowsALoadedInterstitial() {
        val a = launchMain()
        connect(a)
        a.child!!.click(R.id.cookie_operate)
        // The disconnect dialog lives in the connected screen's own fragment manager, not in the
        // main fragment's.
        a.child!!.childFragmentManager.fragments.filterIsInstance<DisconnectDialog>()[0].click(R.id.dialog_positive)
        assertFalse(ads.isLoadedExceptNative(INTERSTITIAL))
        assertFalse(CoreServiceManager.isCoreServiceConnected())
    }

    @Test
    fun connectedInfoDialogHoldsTheNativeAdOnlyWhileConnected() {
        val a = launchMain()
        val slot = connect(a).v(R.id.native_ad_parent) as ViewGroup
        // While connected, the slot holds exactly one ad view; disconnecting empties it.
        assertEquals(1, slot.childCount)
        slot.getChildAt(0).performClick()
        CoreServiceManager.disconnect(); idle(1000)
        assertEquals(0, slot.childCount)
    }
}
