package com.ixdanor.ciao.android.app

import android.app.Application
import android.os.Build
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import com.ixdanor.ciao.android.ads.CiaoAdPresenterWrapper
import com.ixdanor.ciao.android.manager.CoreSDKResponseManager
import com.ixdanor.ciao.android.pro.R
import com.ixdanor.ciao.android.utils.FirebaseInfo
import com.ixdanor.ciao.android.utils.common.LogUtils
import com.ixdanor.ciao.android.view.notification.NotificationService
import com.sdk.ssmod.IIMSDKApplication
import com.sdk.ssmod.IMSDK
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class MainApplication : Application(), IIMSDKApplication {
    private val scope = MainScope()

    /** The SDK drives the VPN notification through the running NotificationService, if any. */
    override val customNotification: IIMSDKApplication.CustomNotification?
        get() = NotificationService.weakRef.get()

    override fun onCreate() {
        super.onCreate()
        instance = this
        IMSDK.init(this)
        FirebaseInfo.getInstance(this)
        CiaoAdPresenterWrapper.getInstance().init(this)
        // The service's notification needs its channel on API 26+.
        NotificationManagerCompat.from(this).createNotificationChannel(NotificationChannelCompat.Builder(
            "vpn-core-service", NotificationManagerCompat.IMPORTANCE_LOW).setName(getString(R.string.app_name)).build())
        scope.launch { NotificationService.startService(this@MainApplication) }
        // The first zone list; the splash closes when it arrives.
        scope.launch {
            try {
                CoreSDKResponseManager.acquireFromNetwork("app start")
            } catch (e: Exception) {
                LogUtils.recordException(e)
            }
        }
    }

    fun getApplicationId(): String = packageName

    /** The VPN core ships native code for these ABIs only. */
    fun isNativeLibCompatible(): Boolean = Build.SUPPORTED_ABIS.any { it in NATIVE_ABIS }

    companion object {
        private val NATIVE_ABIS = setOf("arm64-v8a", "armeabi-v7a", "x86", "x86_64")

        private lateinit var instance: MainApplication

        fun getInstance(): MainApplication = instance
    }
}
