/*
 * Checks a clean start. After the SDK is reset and the zone fetch has completed, the splash must
 * be gone and the main screen's child must be the disconnected screen.
 */
package com.ixdanor.ciao.android

import com.ixdanor.ciao.android.fragments.DisconnectFragment
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun startsToTheDisconnectedMainScreenAfterTheSplash() {
        resetSdk()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        awaitZones()
        assertNull(activity.supportFragmentManager.findFragmentByTag("splash"))
        assertTrue(activity.child is DisconnectFragment)
    }
}
