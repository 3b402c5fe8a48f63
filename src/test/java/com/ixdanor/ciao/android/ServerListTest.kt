/*
 * Robolectric tests of the zone list: the splash wait, opening the list, refresh outcomes and
 * connecting from a row. Zone data comes from the URL in the ssmod.servers.url system property.
 * serve() writes JSON to a new temporary file and points the property at it, and fetch() runs the
 * fetch to completion before idling. restore() puts the original URL back, refetches and clears
 * geoRestrictedLiveData, so a later test starts from the normal list.
 */
package com.ixdanor.ciao.android

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.ixdanor.ciao.android.fragments.MainFragment
import com.ixdanor.ciao.android.fragments.ServerListFragment
import com.ixdanor.ciao.android.manager.CoreSDKResponseManager
import com.ixdanor.ciao.android.pro.R
import com.sdk.ssmod.IMSDK
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
class ServerListTest {
    @get:Rule val tmp = TemporaryFolder()
    /**
     * Read when the test class is built; restore() hands it back to System.setProperty, which
     * throws on a null value, so the property must be set for the run.
     */
    private val url = System.getProperty("ssmod.servers.url")
    private val toast get() = ShadowToast.getTextOfLatestToast()
    private val legal = "dialog_not_support_for_legal"

    private fun serve(json: String) = System.setProperty("ssmod.servers.url", "file:" + tmp.newFile().apply { writeText(json) })
    private fun fetch() = runBlocking { CoreSDKResponseManager.acquireFromNetwork("test") }.also { idle() }
    /**
     * Up to 301 rounds of idling and checking, with a 10 ms real-time sleep after each miss (about
     * 3 s), because the fetch finishes off the main thread; fails if no round succeeds.
     */
    private fun until(c: () -> Boolean) = assertTrue((0..300).any { idle(); c() || run { Thread.sleep(10); false } })
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.flag(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId
    private fun MainActivity.tap(id: Int) = child!!.requireView().findViewById<View>(id).performClick().also { idle() }
    private fun MainActivity.back() = onBackPressedDispatcher.onBackPressed().also { idle() }

    private fun MainActivity.rows(): List<View> {
        // RecyclerView creates row views only during layout, so the decor view is measured and
        // laid out at exactly 1080 by 2400 first; rows below that height are not returned.
        window.decorView.run { measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(2400, EXACTLY)); layout(0, 0, 1080, 2400) }
        val r = screen.requireView().findViewById<RecyclerView>(R.id.recycler)
        return (0 until r.childCount).map(r::getChildAt)
    }

    @After
    fun restore() {
        System.setProperty("ssmod.servers.url", url)
        fetch()
        (CoreSDKResponseManager.geoRestrictedLiveData as MutableLiveData).value = false
    }

    @Test
    fun splashWaitsForZonesThenCloses() {
        serve("{\"serverZones\":[]}")
        // An empty zone list keeps the splash waiting; fetch() here stores that empty response.
        resetSdk(); Thread.sleep(200); fetch()
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(1_500)
        val s = a.supportFragmentManager.findFragmentByTag("splash")!!
        // The bar has moved after 1.5 s even though no zones have arrived.
        assertTrue(s.requireView().findViewById<ProgressBar>(R.id.splash_progress).progress > 0)
        System.setProperty("ssmod.servers.url", url)
        fetch()
        assertNull(a.supportFragmentManager.findFragmentByTag("splash"))
    }

    @Test
    fun opensTheListFromMainAndMenuButNotWhileConnecting() {
        val a = launchMain()
        a.tap(R.id.cookie_server_parent)
        val r = a.rows()
        assertEquals(listOf("United States", "Japan", "Germany", "United Kingdom"), r.map { it.text(R.id.name) })
        assertEquals(listOf("New York", "●●●●●", R.mipmap.region_flag_us, false),
            r[0].run { listOf(text(R.id.desc), text(R.id.signal), flag(R.id.flag), isActivated) })
        a.back()
        // Back on the main screen, the first row of that screen's own recycler opens the list.
        a.rows()[0].performClick(); idle()
        assertTrue(a.screen is ServerListFragment)
        // After IMSDK.connect, row taps give the busy toast and navigate nowhere, on the list and
        // on the main screen alike.
        IMSDK.connect(null, emptySet()); idle()
        a.rows()[1].performClick(); idle()
        val busy = a.getString(R.string.toast_for_connecting_to_server_list)
        assertEquals(busy, toast)
        a.back()
        // Cleared so that the next check proves the main screen's row produced its own toast.
        ShadowToast.reset()
        a.rows()[0].performClick(); idle()
        assertEquals(busy, toast)
        assertTrue(a.screen is MainFragment)
    }

    @Test
    fun refreshShowsTheNewListOrTheErrorOrTheGeoDialog() {
        val a = launchMain()
        a.tap(R.id.cookie_server_parent)
        val end = a.screen.requireView().findViewById<View>(R.id.icon_end)
        serve("{\"serverZones\":[{\"id\":9,\"country\":\"FR\",\"city\":\"Paris\",\"signalStrength\":\"Crap\"}]}")
        end.performClick()
        assertEquals(a.getString(R.string.refresh_start), toast)
        until { a.rows().map { it.text(R.id.desc) } == listOf("Paris") }
        assertEquals(a.getString(R.string.refresh_success), toast)
        // A path with no file behind it makes the fetch fail, which gives the error toast.
        System.setProperty("ssmod.servers.url", "file:" + tmp.root + "/none")
        end.performClick()
        until { toast == a.getString(R.string.refresh_error) }
        serve("{\"geoRestricted\":true}")
        end.performClick()
        // A geoRestricted response opens the legal dialog; confirming it finishes the activity,
        // and a new MainActivity shows the dialog again at once.
        until { a.screen.childFragmentManager.findFragmentByTag(legal) != null }
        a.screen.childFragmentManager.findFragmentByTag(legal)!!.requireView().findViewById<View>(R.id.dialog_positive).performClick()
        assertTrue(a.isFinishing)
        val b = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertNotNull(b.main.childFragmentManager.findFragmentByTag(legal))
    }

    @Test
    fun tappingAZoneConnectsToItOnTheMainScreen() {
        val a = launchMain()
        a.tap(R.id.cookie_server_parent)
        // A non-null prepare result means the VPN permission activity must be answered before the
        // connection goes on.
        ShadowVpnService.setPrepareResult(Intent("vpn"))
        val d = ShadowDialog.getLatestDialog()
        a.rows()[1].performClick(); idle()
        val ask = shadowOf(a).nextStartedActivityForResult.intent
        assertTrue(a.screen is ServerListFragment)
        shadowOf(a).receiveResult(ask, RESULT_OK, null); idle()
        assertTrue(a.screen is MainFragment)
        // Still the dialog seen before the tap, so switching to the main screen opened no new
        // dialog.
        assertSame(d, ShadowDialog.getLatestDialog())
        idle(3_000)
        val c = a.child!!.requireView()
        assertEquals("Tokyo", c.text(R.id.country_label))
        assertEquals(R.mipmap.region_flag_jp, c.flag(R.id.country_top))
        a.tap(R.id.cookie_server_card)
        // Only the Tokyo row, second in the list, is marked active.
        assertEquals(listOf(false, true, false, false), a.rows().map { it.isActivated })
    }
}
