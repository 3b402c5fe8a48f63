/*
 * Shows the server zones as a list, lets the user tap one to connect through the VPN, and lets
 * them refresh the list from the network. The view model's zone LiveData feeds the adapter through
 * subscribeUi, which maps each zone to a ServerInfo row with flag, names, signal level and
 * selected state. A tap is refused while a connection is in progress. Otherwise it suspends in
 * requestVpnPermission until the activity-result contract answers, then connects and goes back by
 * clicking the app bar's back icon. The refreshClicked flag is shared by the refresh tap, the
 * refresh error handlers and the list observer.
 */
package com.ixdanor.ciao.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.ixdanor.ciao.android.adapters.ServerListAdapter
import com.ixdanor.ciao.android.base.BaseFragment
import com.ixdanor.ciao.android.base.RequestVpnPermissionContract
import com.ixdanor.ciao.android.bean.ServerInfo
import com.ixdanor.ciao.android.dialog.NotSupportDialog
import com.ixdanor.ciao.android.manager.CoreServiceManager
import com.ixdanor.ciao.android.manager.CoreSDKResponseManager
import com.ixdanor.ciao.android.manager.ServerRegionManager
import com.ixdanor.ciao.android.manager.UserConnectingProgressManager
import com.ixdanor.ciao.android.pro.R
import com.ixdanor.ciao.android.pro.databinding.FragmentServerListBinding
import com.ixdanor.ciao.android.report.VpnReporter
import com.ixdanor.ciao.android.utils.RegionUtils
import com.ixdanor.ciao.android.utils.common.AppUtils
import com.ixdanor.ciao.android.utils.common.LogUtils
import com.ixdanor.ciao.android.utils.common.ToastUtils
import com.ixdanor.ciao.android.viewmodels.AppBarViewModel
import com.ixdanor.ciao.android.viewmodels.ServerListViewModel
import com.sdk.ssmod.IServers
import com.sdk.ssmod.api.http.beans.FetchResponse
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ServerListFragment : BaseFragment() {

    lateinit var binding: FragmentServerListBinding
    /**
     * Every unqualified launch here runs in the lifecycleScope context, so it is cancelled when
     * the fragment's lifecycle is destroyed.
     */
    override val coroutineContext = lifecycleScope.coroutineContext
    /**
     * Only written on the main thread: the catch blocks switch to Main before clearing it.
     */
    private var refreshClicked = false

    private val serverListViewModel: ServerListViewModel by viewModels()
    private val appBarViewModel: AppBarViewModel by viewModels()

    override fun onResume() {
        super.onResume()
        // Re-enabled on every resume. The item-click path turns it off just before it navigates
        // back after starting a connection.
        mainActivity.setShowSplashBackToMain(true)
    }

    private var requestVpnPermissionCallback: ((Boolean) -> Unit)? = null
    /**
     * Registered as a field initialiser because AndroidX requires registration before the fragment
     * is created. The result goes to the pending callback if one is set; with no pending request
     * it is only logged.
     */
    private val requestVpnPermissionContract = registerForActivityResult(RequestVpnPermissionContract()) {
        requestVpnPermissionCallback?.invoke(it)
        if (it.not()) {
            LogUtils.d(TAG, "user rejects vpn permission")
        }
    }

    private val serverListItemCallback = object : ServerListAdapter.IServerListItemCallback {
        override fun onItemClick(serverZone: FetchResponse.ServerZone) {
            launch(Dispatchers.Main) {
                // While a connection is being set up or is still progressing after connecting, a
                // tap only shows a toast and starts nothing.
                if (UserConnectingProgressManager.getInstance().let { it.isWaitingForConnecting || it.isProgressingAfterConnected }) {
                    context?.let {
                        ToastUtils.showToast(
                            it.getString(R.string.toast_for_connecting_to_server_list),
                            it
                        )
                    }
                    return@launch
                }

                VpnReporter.reportToStartConnect("server_list")
                // Suspends until the user answers the system prompt. On refusal, nothing after the
                // to-start report happens.
                if (requestVpnPermission()) {
                    VpnReporter.reportStartConnect("server_list")
                    CoreServiceManager.connect(serverZone)
                    // 选中服务器开始连接时，不拉起splash页
                    mainActivity.setShowSplashBackToMain(false)
                    // 模拟点击返回按钮，回到主界面
                    binding.appBar.iconStart.performClick()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate<FragmentServerListBinding>(
            inflater,
            R.layout.fragment_server_list,
            container,
            false
        ).apply {
            this.appBar.setViewModel(appBarViewModel)
            setLifecycleOwner(viewLifecycleOwner)

            recycler.adapter = ServerListAdapter().apply {
                setServerListCallBack(serverListItemCallback)
                subscribeUi(this)
            }
        }
        updateContent()
        return binding.root
    }

    /**
     * Turns the callback-based contract into a suspend call. The callback is stored before the
     * contract is launched, and it clears itself on the first result so the continuation is
     * resumed only once.
     */
    suspend fun requestVpnPermission(): Boolean {
        return suspendCoroutine {
            requestVpnPermissionCallback = { result ->
                requestVpnPermissionCallback = null
                it.resume(result)
            }
            requestVpnPermissionContract.launch(Unit)
        }
    }

    // 当 ServerZone 列表有变化的时候刷新界面
    private fun subscribeUi(adapter: ServerListAdapter) {
        // Bound to viewLifecycleOwner, so it stops when the view is destroyed. Each emission
        // rebuilds every row and hands the whole list to the adapter.
        serverListViewModel.serverZoneListAsLiveData.observe(viewLifecycleOwner) { serverZoneList ->
            adapter.submitList(serverZoneList.map {
                // A null country or city is passed on as an empty string rather than skipped.
                val regionName = RegionUtils.getRegionName(requireContext(), it.country ?: "")
                val regionDesc = RegionUtils.getRegionDesc(requireContext(), it.city ?: "")
                // The selected id is read once per emission, so a change of selection alone does
                // not re-run this mapping.
                val isActivated = ServerRegionManager.serverZoneIdSelectedAsLiveData.value == it.id
                val regionIcon = RegionUtils.getRegionFlagImageResource(
                    requireContext(),
                    it.country ?: ""
                )
                val signalLevel = RegionUtils.getSignalLevel(it.signalStrength)

                // A zone whose id is null throws here and aborts the whole mapping.
                ServerInfo(it.id!!, regionIcon, regionName, regionDesc, signalLevel, it, isActivated)
            })

            // The success toast appears once, on the first list emission after a refresh tap, and
            // then the flag resets; a failed refresh resets it at once.
            if (refreshClicked) {
                ToastUtils.showToast(resources.getString(R.string.refresh_success), requireContext())
                refreshClicked = false
            }
        }
    }

    private fun updateContent() {
        updateStatusBar()
        updateAppBar()

        binding.appBar.iconStart.setOnClickListener {
           findNavController().run {
               // Navigates up only while this list is the current destination. A second click
               // after navigation has begun, such as the simulated one from an item tap, does
               // nothing.
               if (currentDestination?.id != R.id.server_list_fragment)
                   return@run

               navigateUp()
           }
        }

        binding.appBar.iconEnd.setOnClickListener {
            refreshClicked = true
            refreshServer()
        }
    }

    /**
     * The start toast appears at once. The success toast comes later from the observer, only if a
     * new list is emitted while refreshClicked is still true.
     */
    private fun refreshServer() {
        ToastUtils.showToast(resources.getString(R.string.refresh_start), requireContext())

        launch(Dispatchers.IO) {
            try {
                // 点击刷新服务器时，重新获取一次服务器列表
                CoreSDKResponseManager.acquireFromNetwork("click refresh")
            } catch (e: IServers.GeoRestrictedException) {
                withContext(Dispatchers.Main) {
                    refreshClicked = false
                    showLegalNotSupportDialog()
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    refreshClicked = false
                    ToastUtils.showToast(resources.getString(R.string.refresh_error), requireContext())
                }
            }

            withContext(Dispatchers.Main) {
            }
        }
    }

    private fun updateAppBar() {
        // postValue applies the values on a later main-thread pass. A second post to the same
        // LiveData before then replaces the first.
        appBarViewModel.appBarIcon.postValue(R.mipmap.ic_back)
        appBarViewModel.appBarIconEnd.postValue(R.mipmap.ic_refresh)
        appBarViewModel.appBarTitle.postValue(resources.getString(R.string.slide_menu_item_server))
        appBarViewModel.appBarTitleColor.postValue(R.color.app_by_pass_action_bar_title_color)
        appBarViewModel.appBarTitleTextSize.postValue(resources.getDimension(R.dimen.common_action_bar_title_text_size))
        appBarViewModel.appBarBackgroundColor.postValue(R.color.main_disconnect_background)
    }

    private fun updateStatusBar() {
        AppUtils.setStatusBarColor(mainActivity, R.color.app_by_pass_status_bar_color)
    }

    fun showLegalNotSupportDialog() {
        val dialog = NotSupportDialog()
        val title = resources.getString(R.string.device_not_support_legal_title)
        dialog.setTitle(title)
        val content = resources.getString(R.string.device_not_support_legal_content)
        dialog.setContent(content)
        val btnText = resources.getString(R.string.device_not_support_legal_btn_text)
        dialog.setButtonText(btnText)
        // commitAllowingStateLoss lets the dialog be added even after the fragment's state is
        // saved, though it may then not be restored.
        childFragmentManager.beginTransaction().add(dialog, "dialog_not_support_for_legal").commitAllowingStateLoss()
    }

    companion object {
        private const val TAG = "ServerListFragment"
    }
}
