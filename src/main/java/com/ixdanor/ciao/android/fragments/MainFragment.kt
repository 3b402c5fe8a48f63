/*
 * Runs the main screen: a drawer with a slide menu, an app bar, and a child container that swaps
 * between a connected and a disconnected screen. The view is inflated and the connection-state
 * observer is registered in onCreateView. onViewCreated wires clicks, shows any not-supported
 * dialogs and picks the first child screen from IMSDK's VPN state. isConnectedFragmentShown
 * records which child is shown, so repeated states never replace it. Reaching the connected state
 * (4) opens an info dialog, and closing it can lead to a rewarded ad that adds 100 minutes of
 * uptime.
 */
package com.ixdanor.ciao.android.fragments

import android.content.res.Resources
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.ixdanor.ciao.android.adapters.SlideMenuAdapter
import com.ixdanor.ciao.android.ads.CiaoAdPresenterWrapper
import com.ixdanor.ciao.android.ads.constant.AdFormat
import com.ixdanor.ciao.android.adsproxy.RewardedAdShowListener
import com.ixdanor.ciao.android.app.MainApplication
import com.ixdanor.ciao.android.base.BaseFragment
import com.ixdanor.ciao.android.dialog.ConnectedInfoDialog
import com.ixdanor.ciao.android.dialog.NotSupportDialog
import com.ixdanor.ciao.android.dialog.RewardedConnectionTimeDialog
import com.ixdanor.ciao.android.dialog.SpeedTestingDialog
import com.ixdanor.ciao.android.helper.UpTimeHelper
import com.ixdanor.ciao.android.manager.CoreSDKResponseManager
import com.ixdanor.ciao.android.manager.CoreServiceManager
import com.ixdanor.ciao.android.manager.FakeConnectionState
import com.ixdanor.ciao.android.manager.MMKVManager
import com.ixdanor.ciao.android.manager.UserConnectingProgressManager
import com.ixdanor.ciao.android.pro.R
import com.ixdanor.ciao.android.pro.databinding.MainFragmentBinding
import com.ixdanor.ciao.android.utils.CoreStateUtils
import com.ixdanor.ciao.android.utils.common.AppUtils
import com.ixdanor.ciao.android.utils.common.LogUtils
import com.ixdanor.ciao.android.utils.common.ToastUtils
import com.ixdanor.ciao.android.viewmodels.AppBarViewModel
import com.ixdanor.ciao.android.viewmodels.MainViewModel
import com.ixdanor.ciao.android.viewmodels.SlideMenuViewModel
import com.google.android.gms.ads.rewarded.RewardItem
import com.sdk.ssmod.IMSDK
import java.time.Duration
import me.jessyan.autosize.AutoSizeCompat

class MainFragment : BaseFragment() {
    private lateinit var binding: MainFragmentBinding
    
    private val mainViewModel: MainViewModel by viewModels()
    private val slideViewModel: SlideMenuViewModel by viewModels()
    private val appBarViewModel: AppBarViewModel by viewModels()

    /**
     * Null until updateContentUI first runs, then true while ConnectedFragment is the shown child
     * and false while DisconnectFragment is.
     */
    private var isConnectedFragmentShown: Boolean? = null

    interface OnConnectClickListener {
        fun click(event: String)
    }

    /**
     * Only ever set to a DisconnectFragment, and it keeps pointing at the last one created after a
     * switch to the connected screen.
     */
    private var mOnConnectClickListener: OnConnectClickListener? = null

    /**
     * The flag lives in MMKV, so once a geo restriction is seen it survives restarts; a missing
     * (null) value reads as not restricted.
     */
    private fun isGeoRestricted(): Boolean {
        val restricted: Boolean? = MMKVManager.getInstance(requireContext())
            .decode(false, "key_is_geo_restricted")
        return restricted ?: false
    }

    private fun setGeoRestricted(value: Boolean) {
        MMKVManager.getInstance(requireContext())
            .encode(false, "key_is_geo_restricted", value)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        try {
            binding = DataBindingUtil.inflate(
                inflater,
                R.layout.main_fragment,
                container,
                false
            )
            binding.viewModel = mainViewModel
            binding.appBar.viewModel = appBarViewModel
            binding.lifecycleOwner = viewLifecycleOwner
        } catch (e: Exception) {
        }
        initSlideMenuWidth()
        // Runs on every emitted state. A switch to state 4 adds a new ConnectedInfoDialog, and
        // dismissing it chains into the rewarded offer. A view created again gets the last state
        // once more, with the connected screen already shown, and adds none.
        UserConnectingProgressManager.getInstance().stateLiveData.observe(viewLifecycleOwner) {
            // Must be computed before updateContentUI, because that call sets
            // isConnectedFragmentShown to true and would hide the transition.
            val isNewlyConnected = it.state == 4 && isConnectedFragmentShown != true
            mConnectState = it
            // state 4 means connected
            updateContentUI(it.state == 4)

            if (isNewlyConnected) {
                try {
                    val infoDialog = ConnectedInfoDialog()
                    infoDialog.setOnDismissListener(object : ConnectedInfoDialog.OnDismissListener {
                        override fun onDismiss() {
                            checkAndShowRewardedDialog()
                        }
                    })
                    childFragmentManager.beginTransaction()
                        .add(infoDialog, "ConnectedInfoDialog")
                        .commitAllowingStateLoss()
                } catch (e: Exception) {
                    LogUtils.recordException(e)
                }
            }
        }
        // Registers this fragment with the host activity before the view is returned.
        mainActivity.setMainFragment(this)
        return binding.root
    }

    /**
     * The offer appears only after the connected info dialog is dismissed, and only when a
     * rewarded ad is already loaded.
     */
    private fun checkAndShowRewardedDialog() {
        if (!CiaoAdPresenterWrapper.getInstance().isLoadedExceptNative(AdFormat.REWARDED)) {
            return
        }
        val adCallBack = object : RewardedAdShowListener {
            override fun onAdShown() {

            }

            override fun onAdClicked() {

            }

            override fun onAdClosed() {
            }

            override fun onAdFailToShow(errorCode: Int, msg: String) {
            }

            // The 100-minute grant happens only in this reward callback; closing the ad or failing
            // to show it adds nothing.
            override fun onRewarded(item: RewardItem) {
                // 奖励
                UpTimeHelper.addUpTime(Duration.ofMinutes(100))
                ToastUtils.showToast(
                    getString(R.string.rewarded_time_succeed),
                    requireContext(),
                    Toast.LENGTH_LONG
                )
            }
        }
        val rewardedDialog = RewardedConnectionTimeDialog()
        rewardedDialog.setOnBtnClickListener(object : RewardedConnectionTimeDialog.OnBtnClickListener {
            // The ad is shown from the dialog's own activity, using the placement name
            // "add_time_two".
            override fun positiveBtnClick(dialog: RewardedConnectionTimeDialog) {
                CiaoAdPresenterWrapper.getInstance()
                    .logToShow(AdFormat.REWARDED, "add_time_two")
                CiaoAdPresenterWrapper.getInstance()
                    .showAdExceptNative(
                        AdFormat.REWARDED,
                        "add_time_two",
                        adCallBack,
                        rewardedDialog.requireActivity()
                    )
            }

            override fun negativeBtnClick(dialog: RewardedConnectionTimeDialog) {
            }
        })
        // When the dialog's countdown ends, the same ad is shown without a tap, but only if the
        // dialog is still attached to an activity.
        rewardedDialog.setTimeCountdownListener(object : RewardedConnectionTimeDialog.OnTimeCountDownListener {
            override fun onFinish() {
                CiaoAdPresenterWrapper.getInstance()
                    .logToShow(AdFormat.REWARDED, "add_time_two")
                if (rewardedDialog.activity != null) {
                    CiaoAdPresenterWrapper.getInstance().showAdExceptNative(
                        AdFormat.REWARDED,
                        "add_time_two",
                        adCallBack,
                        rewardedDialog.requireActivity()
                    )
                }
            }
        })
        // Added without a tag, unlike the other dialogs here, so it cannot be looked up by tag
        // later.
        childFragmentManager.beginTransaction()
            .add(rewardedDialog, null)
            .commitAllowingStateLoss()
    }


    /**
     * Holds the last state the observer received and is written only there.
     */
    private var mConnectState: FakeConnectionState? = null


    //阻止viewstated回来时自动打开slide
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (binding.drawer.isOpen) {
            binding.drawer.close()
        }
    }

    private fun updateContentUI(isConnected: Boolean) {
        // Returns early when the requested screen is already shown. The first call always passes,
        // because null never equals a Boolean.
        if (isConnectedFragmentShown == isConnected) {
            return
        }
        CiaoAdPresenterWrapper.getInstance().destroyClickedNativeAd()
        isConnectedFragmentShown = isConnected
        // postValue defers the update to the main thread, and several posts before it runs
        // collapse to the last value.
        appBarViewModel.appBarIcon.postValue(R.mipmap.ic_slide)
        appBarViewModel.appBarIconEnd.postValue(R.mipmap.speed_testing)
        appBarViewModel.appBarTitle.postValue(resources.getString(R.string.app_name))
        appBarViewModel.appBarBackgroundColor.postValue(
            if (isConnected) R.color.transparent else R.color.main_disconnect_background
        )

        AppUtils.setStatusBarColor(mainActivity, android.R.color.transparent)
        appBarViewModel.appBarTitleColor.postValue(R.color.white)
        appBarViewModel.appBarTitleTextSize.postValue(
            resources.getDimension(R.dimen.cookie_action_bar_title_text_size)
        )

        // A new child fragment is built on each real switch. Disconnected → connected →
        // disconnected builds two DisconnectFragments, and the listener follows the newer one.
        val fragment: BaseFragment = if (isConnected) {
            ConnectedFragment()
        } else {
            val disconnectedFragment = DisconnectFragment()
            mOnConnectClickListener = disconnectedFragment
            disconnectedFragment
        }

        // Replace keeps exactly one child in the container, and commitAllowingStateLoss lets the
        // switch run even after the state has been saved.
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commitAllowingStateLoss()
        // Density conversion is applied to the resources again once the child screen has been
        // swapped.
        AutoSizeCompat.autoConvertDensityOfCustomAdapt(resources, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initSlide()
        checkToShowNotSupportDialog()
        // LiveData delivers only to started owners, so this call runs before the observer's first
        // emission and chooses the initial screen from IMSDK. Later emissions change it only when
        // their state differs.
        updateContentUI(isConnected = IMSDK.vpnState.value == IMSDK.VpnState.Connected)

    }

    private fun initView() {
        binding.appBar.iconStart.setOnClickListener(this::slideIconClickListener)
        // Three cases. If the core service is not connected, "speed_test" is forwarded to the
        // disconnected screen and a toast is shown. While connecting or in the post-connect
        // progress, only a toast is shown. Otherwise the speed test starts.
        binding.appBar.iconEnd.setOnClickListener {

            if (!CoreServiceManager.isCoreServiceConnected()) {
                mOnConnectClickListener?.click("speed_test")
                context?.let {
                    ToastUtils.showToast(
                        it.getString(R.string.test_after_connect),
                        it
                    )
                }
            } else {
                if (UserConnectingProgressManager.getInstance().isWaitingForConnecting() ||
                    UserConnectingProgressManager.getInstance().isProgressingAfterConnected()
                ) {
                    context?.let {
                        ToastUtils.showToast(
                            it.getString(R.string.toast_for_connecting_to_server_list),
                            it
                        )
                    }
                    return@setOnClickListener
                }
                testSpeed()
            }
        }
    }

    private fun testSpeed() {
        // 此处的测试网速
        CiaoAdPresenterWrapper.getInstance().loadAdExceptNative(AdFormat.INTERSTITIAL, null, "test speed")
        SpeedTestingDialog().also {
            childFragmentManager.beginTransaction().add(it, "test").commitAllowingStateLoss()
        }
    }

    /**
     * The checks are independent, so each one that fails adds its own dialog. An unavailable VPN
     * on a geo-restricted device adds the legal dialog twice.
     */
    private fun checkToShowNotSupportDialog() {
        if (!IMSDK.isVpnAvailable()) {
            showLegalNotSupportDialog()
        }
        if (!MainApplication.getInstance().isNativeLibCompatible()) {
            showAbiIncompatibleDialog()
        }
        if (isGeoRestricted()) {
            showLegalNotSupportDialog()
        } else {
            // The observer is registered only while no restriction is stored. The first true
            // emission both stores the flag and shows the legal dialog.
            CoreSDKResponseManager.geoRestrictedLiveData.observe(viewLifecycleOwner) {
                if (it) {
                    setGeoRestricted(true)
                    showLegalNotSupportDialog()
                }
            }
        }
    }

    private fun showLegalNotSupportDialog() {
        NotSupportDialog().also {
            it.setTitle(resources.getString(R.string.device_not_support_legal_title))
            it.setContent(resources.getString(R.string.device_not_support_legal_content))
            it.setButtonText(resources.getString(R.string.device_not_support_legal_btn_text))
            childFragmentManager.beginTransaction().add(it, "dialog_not_support_for_legal")
                .commitAllowingStateLoss()
        }
    }

    private fun showAbiIncompatibleDialog() {
        NotSupportDialog().also {
            it.setTitle(resources.getString(R.string.device_not_support_device_title))
            it.setContent(resources.getString(R.string.device_not_support_device_content))
            it.setButtonText(resources.getString(R.string.device_not_support_device_btn_text))
            childFragmentManager.beginTransaction().add(it, "dialog_not_support_for_device")
                .commitAllowingStateLoss()
        }
    }

    /**
     * Counts taps on the slide-menu icon in the current 3000 ms burst.
     */
    private var clickNum = 0
    /**
     * Start time of the current burst. It is 0 at first, so the first tap normally starts a new
     * burst.
     */
    private var lastTime = 0L

    private fun initSlide() {
        val adapter = SlideMenuAdapter()
        binding.slideMenu.recycler.adapter = adapter
        subscribeUi(adapter)
        // more than 15 quick taps on the menu icon turn debug logging on
        binding.slideMenu.icon.setOnClickListener {
            // lastTime only moves when a burst starts, so the 3000 ms window counts from the first
            // tap, which counts as 1.
            val currentTime = SystemClock.elapsedRealtime()
            if (currentTime - lastTime < 3000) {
                clickNum++
                if (clickNum > 15) {
                    LogUtils.setDebug(true)
                }
            } else {
                lastTime = currentTime
                clickNum = 1
            }
        }
    }


    private fun subscribeUi(adapter: SlideMenuAdapter) {
        slideViewModel.slideInfos.observe(
            viewLifecycleOwner
        ) {
            adapter.submitList(it)
        }
    }

    /**
     * Navigates only when CoreStateUtils allows it; otherwise it shows the same "connecting" toast
     * as the speed-test button.
     */
    fun jumpToServerList() {
        if (CoreStateUtils.enableToServerList()) {
            val navigation = MainFragmentDirections.actionMainFragmentToServerListFragment()
            val navController = findNavController()
            // Guards against double taps. Once navigation has left main_fragment, this action is
            // no longer valid from the current destination, and navigate would throw.
            if (navController.currentDestination?.id == R.id.main_fragment) {
                navController.navigate(navigation)
            }
        } else {
            context?.let {
                ToastUtils.showToast(
                    it.getString(R.string.toast_for_connecting_to_server_list),
                    it
                )
            }
        }
    }

    /**
     * Delegates straight to the host activity.
     */
    fun addTime() {
        mainActivity.addTime()
    }

    private fun slideIconClickListener(view: View) {
        if (!binding.drawer.isOpen) {
            binding.drawer.open()
        }
    }

    /**
     * Example: a 1080-pixel-wide screen gives a 720-pixel drawer, with integer division rounding
     * down. The width is read from the system display metrics rather than this fragment's
     * resources.
     */
    private fun initSlideMenuWidth() {
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels

        val layoutParams = binding.drawerNav.layoutParams
        layoutParams.width = screenWidth * 2 / 3  // 2/3 屏幕宽度
        binding.drawerNav.layoutParams = layoutParams
    }

    /**
     * Returns true when this call closed the open drawer, meaning the back press was handled. It
     * returns false when the drawer was already closed.
     */
    fun onBackPressed(): Boolean {
        if (binding.drawer.isOpen) {
            binding.drawer.close()
            return true
        }
        return false
    }
}
