/*
 * Robolectric tests of the slide menu and the screens it opens (server list, app bypass, web pages
 * and FAQ), plus the tap sequence that turns on debug logging. Helpers read views of the
 * activity's current screen. They open the drawer and pick a row by its index in the menu order.
 * They poll the looper until background work shows up.
 */
package com.ixdanor.ciao.android

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.webkit.WebView
import android.widget.Switch
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.ixdanor.ciao.android.adapters.AppByPassAdapter
import com.ixdanor.ciao.android.fragments.*
import com.ixdanor.ciao.android.manager.AppBypassSettingsManager
import com.ixdanor.ciao.android.manager.CoreServiceManager
import com.ixdanor.ciao.android.pro.R
import com.ixdanor.ciao.android.utils.common.LogUtils
import com.sdk.ssmod.IMSDK
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MenuScreensTest {
    private lateinit var a: MainActivity
    private fun v(id: Int): View = a.screen.requireView().findViewById(id)
    private fun rv() = v(R.id.recycler) as RecyclerView
    /**
     * Covers only the rows currently laid out as children of the recycler.
     */
    private fun rows() = rv().let { r -> List(r.childCount) { r.getChildAt(it) } }
    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()
    private fun tap(id: Int) { v(id).performClick(); idle() }
    /**
     * Indices follow the menu order: 0 server, 1 apps, 2 privacy, 3 terms, 4 FAQ.
     */
    private fun menu(i: Int) { tap(R.id.icon_start); rows()[i].performClick(); idle() }
    /**
     * Taps without idling, so every tap falls within the same short window.
     */
    private fun taps(n: Int) = repeat(n) { v(R.id.icon).performClick() }
    /**
     * Writes one debug line and counts all lines under the tag so far. The count is 0 while debug
     * is off, and grows by one per call once debug is on.
     */
    private fun logs(): Int { LogUtils.d("menu", "x"); return ShadowLog.getLogsForTag("menu").size }
    /**
     * Draws 20 frames 50 ms apart so the drawer animation can finish.
     */
    private fun frames() = repeat(20) {
        idle(50)
        a.window.decorView.run { draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) }
    }
    private fun until(c: () -> Boolean) {
        // Gives up after 300 rounds of about 10 ms each.
        repeat(300) { idle(); if (c()) return; Thread.sleep(10) }
        fail()
    }

    @Test
    fun slideMenuListsItemsOpensTheServerListAndBackClosesTheDrawer() {
        a = launchMain()
        val drawer = v(R.id.drawer) as DrawerLayout
        tap(R.id.icon_start)
        frames()
        assertTrue(drawer.isOpen)
        val titles = listOf(R.string.slide_menu_item_server, R.string.slide_menu_item_apps,
            R.string.slide_menu_item_privacy, R.string.slide_menu_item_terms, R.string.slide_menu_item_faq)
        assertEquals(titles.map(a::getString), rows().map { text(it, R.id.title) })
        // Back closes the open drawer instead of leaving the main screen.
        a.onBackPressedDispatcher.onBackPressed(); frames()
        assertFalse(drawer.isOpen)
        assertTrue(a.screen is MainFragment)
        // Debug is switched off first, so the 16 taps below must be what turns it on.
        LogUtils.setDebug(false)
        taps(16)
        assertEquals(1, logs())
        menu(0)
        assertTrue(a.screen is ServerListFragment)
    }

    @Test
    fun appBypassSavesSwitchedAppsAndHandsThemToTheTunnel() {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        // Two launcher apps are registered with their labels in the opposite order to their
        // packages, so the list must be sorted by label.
        for ((p, l) in listOf("b.two" to "Beta", "a.one" to "Alpha")) {
            val c = ComponentName(p, "$p.Main")
            pm.addActivityIfNotPresent(c).nonLocalizedLabel = l
            pm.addIntentFilterForActivity(c, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        a = launchMain()
        menu(1)
        until { rows().size == 2 }
        assertEquals(listOf("Alpha", "Beta"), rows().map { text(it, R.id.label) })
        // Switching Beta marks its row as bypassed in the adapter's list at once.
        rows()[1].findViewById<Switch>(R.id.bypass_switch).performClick()
        assertTrue((rv().adapter as AppByPassAdapter).currentList[1].isBypass)
        tap(R.id.icon_start)
        // The selection is saved only after leaving the screen.
        until { AppBypassSettingsManager.getBypassPackageNameSet() == setOf("b.two") }
        menu(1)
        until { rows().size == 2 }
        // A new screen reads the saved set back, so only Beta's switch is on.
        assertEquals(listOf(false, true), rows().map { it.findViewById<Switch>(R.id.bypass_switch).isChecked })
        CoreServiceManager.connect(null)
        // Connecting hands the saved set to the SDK as its bypass packages.
        assertEquals(setOf("b.two"), IMSDK.getBypassPackages())
    }

    @Test
    fun faqShowsQuestionsWithAnswers() {
        a = launchMain()
        menu(4)
        val r = a.resources
        assertEquals(r.getStringArray(R.array.faq_questions).zip(r.getStringArray(R.array.faq_answers)).toList(),
            rows().map { text(it, R.id.question) to text(it, R.id.answer) })
    }

    @Test
    fun privacyAndTermsLoadTheirPagesAndUnknownTypeShowsTheAppName() {
        a = launchMain()
        fun check(url: String, title: Int) {
            assertEquals(url, shadowOf(v(R.id.web_view) as WebView).lastLoadedUrl)
            assertEquals(a.getString(title), text(a.screen.requireView(), R.id.title))
            tap(R.id.icon_start)
        }
        menu(2)
        check("https://docs.vendor.example/privacy-policy", R.string.slide_menu_item_privacy)
        menu(3)
        check("https://docs.vendor.example/terms-of-service", R.string.slide_menu_item_terms)
        // An unknown type loads an empty URL and titles the page with the app name.
        a.main.findNavController().navigate(R.id.web_view_fragment, bundleOf("type" to "x")); idle()
        check("", R.string.app_name)
    }

    @Test
    fun backIconGoesUpToMainAndShowsTheSplash() {
        a = launchMain()
        var splashes = 0
        a.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, c: Context) { if (f.tag == "splash") splashes++ }
        }, false)
        val screens = listOf(AppByPassFragment::class, WebViewFragment::class, WebViewFragment::class, FaqFragment::class)
        for (i in 1..4) {
            menu(i)
            assertEquals(screens[i - 1], a.screen::class)
            tap(R.id.icon_start)
            assertTrue(a.screen is MainFragment)
            // Each return to the main screen through the back icon attaches the splash once more.
            assertEquals(i, splashes)
        }
    }

    @Test
    fun debugNeedsSixteenTapsWithinThreeSeconds() {
        a = launchMain()
        LogUtils.setDebug(false)
        taps(15)
        // A 3 s pause after 15 taps resets the count, so one more tap is not enough.
        idle(3000)
        taps(1)
        assertEquals(0, logs())
        // These 15 taps after that single one make 16 in a row, which turns debug on.
        taps(15)
        assertEquals(1, logs())
    }
}
