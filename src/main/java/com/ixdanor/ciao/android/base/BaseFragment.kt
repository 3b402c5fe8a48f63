package com.ixdanor.ciao.android.base

import androidx.fragment.app.Fragment
import com.ixdanor.ciao.android.MainActivity
import com.ixdanor.ciao.android.manager.CoreSDKResponseManager
import com.ixdanor.ciao.android.manager.CoreServiceManager
import com.ixdanor.ciao.android.manager.ServerRegionManager
import com.ixdanor.ciao.android.utils.common.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * Screens of the main activity. Coroutines run on the main thread; each screen is hosted by
 * MainActivity, which [mainActivity] returns.
 */
open class BaseFragment : Fragment(), CoroutineScope {
    private val scope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    val mainActivity: MainActivity
        get() = requireActivity() as MainActivity

    /**
     * Fixes the current connection: fetches the zones again and, while connected, connects once
     * more to the zone in use.
     */
    suspend fun fixNetworkRequest(source: String) {
        try {
            CoreSDKResponseManager.acquireFromNetwork(source)
        } catch (e: Exception) {
            LogUtils.recordException(e)
        }
        if (CoreServiceManager.isCoreServiceConnected()) {
            CoreServiceManager.connect(ServerRegionManager.selectedZone)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }
}
