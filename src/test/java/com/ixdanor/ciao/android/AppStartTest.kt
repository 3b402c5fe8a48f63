package com.ixdanor.ciao.android

import android.os.Looper
import androidx.fragment.app.DialogFragment
import com.ixdanor.ciao.android.fragments.DisconnectFragment
import com.ixdanor.ciao.android.fragments.MainFragment
import com.ixdanor.ciao.android.pro.R
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun startsToTheDisconnectedMainScreenAfterTheSplash() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("splash") is DialogFragment)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13))
        assertNull(activity.supportFragmentManager.findFragmentByTag("splash"))
        val main = activity.supportFragmentManager.findFragmentById(R.id.nav_host)!!
            .childFragmentManager.primaryNavigationFragment as MainFragment
        assertTrue(main.childFragmentManager.findFragmentById(R.id.fragment_container) is DisconnectFragment)
    }
}
