/*
 * A non-cancelable full-screen dialog that shows a progress bar and a PAG animation while the app
 * starts or returns home. It closes in one of four ways: the 12 s timer runs out, an interstitial
 * is shown and then dismissed, a fetch response with server zones arrives while the core service
 * is disconnected, or launchFromNotification emits true. Every path goes through dismissSplash.
 */
package com.ixdanor.ciao.android.fragments

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ixdanor.ciao.android.ads.CiaoAdPresenterWrapper
import com.ixdanor.ciao.android.ads.constant.AdFormat
import com.ixdanor.ciao.android.app.MainApplication
import com.ixdanor.ciao.android.manager.CoreSDKResponseManager
import com.ixdanor.ciao.android.manager.CoreServiceManager
import com.ixdanor.ciao.android.pro.databinding.FragmentSplashBinding
import com.ixdanor.ciao.android.utils.CoreStateUtils
import com.ixdanor.ciao.android.view.notification.NotificationService
import org.libpag.PAGFile

class SplashFragment : DialogFragment() {

    private lateinit var placementId: String

    private lateinit var binding: FragmentSplashBinding
    private var loadingCountDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getBoolean(ARGUMENT_PARAM_IS_COLD_START)
        // An explicit placement argument wins. Otherwise the placement is picked from the current
        // VPN state.
        placementId = arguments?.getString(ARGUMENT_PARAM_SHOW_AD_PLACEMENT_ID) ?: (if(CoreStateUtils.isVPNConnected()) "connected_home_return" else "disconnected_home_return")
        // The dialog style has to be set here in onCreate, before the dialog is built.
        setStyle(STYLE_NO_FRAME, android.R.style.ThemeOverlay_Material_Light)
        // With this off, back presses and outside touches cannot close the splash. Only the code
        // paths below can.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        this.binding = FragmentSplashBinding.inflate(inflater, container, false)
        return this.binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the view is created again, the previous timer is cancelled first so two timers never
        // drive the same progress bar.
        loadingCountDownTimer?.cancel()
        loadingCountDownTimer = object : CountDownTimer(LOADING_TIMEOUT_MS, AD_BAR_UPDATE_INTERVAL) {
            override fun onTick(millisUntilFinished: Long) {
                val diffMillis = LOADING_TIMEOUT_MS - millisUntilFinished
                // Progress is the elapsed share of the timeout as a percentage. For example, with
                // 9,000 ms left, elapsed is 3,000 and progress is 100 * 3000 / 12000 = 25.
                binding.splashProgress.progress = (100 * diffMillis / LOADING_TIMEOUT_MS).toInt()

                // Keep the splash for a minimum time before an interstitial may be shown
                if (diffMillis < MIN_LOADING_TIME_FOR_SHOW_AD) {
                    return
                }

                val ciaoAd = CiaoAdPresenterWrapper.getInstance()
                val adFormat = AdFormat.INTERSTITIAL
                if (ciaoAd.isLoadedExceptNative(adFormat)) {
                    // The timer is cancelled before the ad is shown so onFinish cannot dismiss the
                    // splash under the ad, and later ticks cannot show a second ad. The splash
                    // then closes through the ad's callback.
                    loadingCountDownTimer?.cancel()
                    ciaoAd.showAdExceptNative(adFormat, placementId, { dismissSplash() }, requireActivity())
                }
            }

            override fun onFinish() {
                dismissSplash()
            }
        }.start()

        binding.splashIcon.apply {
            composition = PAGFile.Load(MainApplication.getInstance().assets, "loading.pag")
            setRepeatCount(-1)
            play()
        }

        CiaoAdPresenterWrapper.getInstance().getOnAdConfigRequestedLiveData().observe(this, { isNeedFetchAdConfigs ->
            val isCoreServiceConnected = CoreServiceManager.isCoreServiceConnected()

            // Which half of the pair decides the logToShow call depends on whether the core
            // service is connected: first when it is not, second when it is.
            if (!isCoreServiceConnected) {
                if (isNeedFetchAdConfigs.first) {
                    CiaoAdPresenterWrapper.getInstance().logToShow(AdFormat.INTERSTITIAL, placementId)
                }
            } else {
                if (isNeedFetchAdConfigs.second) {
                    CiaoAdPresenterWrapper.getInstance().logToShow(AdFormat.INTERSTITIAL, placementId)
                }
            }
        })

        CoreSDKResponseManager.getFetchResponseAsLiveData().observe(this, { fetchResponse ->
            if (!CoreServiceManager.isCoreServiceConnected()) {
                // A null or empty server zone list leaves the splash up.
                if (fetchResponse.serverZones?.isNotEmpty() == true) {
                    dismissSplash()
                }
            }
        })

        NotificationService.launchFromNotification.observe(this, { b ->
            if (b) {
                dismissSplash()
            }
        })
    }

    private fun dismissSplash() {
        // Allowing state loss lets the dialog close even after the host's state has been saved,
        // for example when an ad callback fires while the app is in the background.
        dismissAllowingStateLoss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops any further ticks from touching the binding or showing an ad after
        // the fragment is gone.
        loadingCountDownTimer?.cancel()
        binding.splashIcon.stop()
    }

    companion object {
        private const val LOADING_TIMEOUT_MS = 12_000L
        private const val MIN_LOADING_TIME_FOR_SHOW_AD = 2_000L
        private const val AD_BAR_UPDATE_INTERVAL = 150L

        const val ARGUMENT_PARAM_IS_COLD_START = "cold_start"
        const val ARGUMENT_PARAM_SHOW_AD_PLACEMENT_ID = "ad_placement"
    }
}
