/*
 * Helpers shared by the tests. The main looper only advances when idle() runs it in simulated
 * time, while the zone fetch runs on another thread in real time, so the waits mix idle() with
 * Thread.sleep. The MainActivity extensions walk from the navigation host down to the current
 * screen and the main screen's child.
 */
package com.ixdanor.ciao.android

import android.os.Looper
import androidx.fragment.app.Fragment
import com.ixdanor.ciao.android.fragments.MainFragment
import com.ixdanor.ciao.android.manager.CoreSDKResponseManager
import com.ixdanor.ciao.android.pro.R
import com.sdk.ssmod.IMSDK
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper for the given simulated time (0: only what is due now). */
fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Waits (real time) for the zone fetch that runs off the main thread. */
fun awaitZones() {
    // Waits at most about 5 s of real time (500 × 10 ms); on timeout it returns quietly, and later
    // checks fail instead.
    repeat(500) {
        idle()
        if (CoreSDKResponseManager.getFetchResponseAsLiveData().value != null) return
        Thread.sleep(10)
    }
}

/** The SDK stand-in keeps its state in statics, which outlive a test: start each test idle. */
fun resetSdk() {
    IMSDK.disconnect()
    idle(2_000)
}

/** Starts MainActivity as the launcher does and waits until the splash has closed. */
fun launchMain(): MainActivity {
    resetSdk()
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    awaitZones()
    idle(13_000)
    return activity
}

val MainActivity.navHost: Fragment get() = supportFragmentManager.findFragmentById(R.id.nav_host)!!

/** The screen the navigation graph shows now. */
val MainActivity.screen: Fragment get() = navHost.childFragmentManager.primaryNavigationFragment!!

/**
 * Throws ClassCastException while any screen other than MainFragment is shown.
 */
val MainActivity.main: MainFragment get() = screen as MainFragment

/** The main screen's child: DisconnectFragment or ConnectedFragment. */
val MainActivity.child: Fragment? get() = main.childFragmentManager.findFragmentById(R.id.fragment_container)
