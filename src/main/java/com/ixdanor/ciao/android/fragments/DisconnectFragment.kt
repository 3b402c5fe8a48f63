/*
 * Shows the disconnected-state screen of a VPN client and starts a connection from the toggle
 * button, the top icon, or the parent's click callback. Three LiveData streams from MainViewModel
 * drive the server icon, region text and connect state. A connect attempt checks
 * UserConnectingProgressManager and network availability, then shows a provisional button state,
 * reports the attempt, and suspends in requestVpnPermission until the activity-result callback
 * resumes it. Only a granted permission reaches CoreServiceManager.connect; a refusal resets the
 * progress manager and the button on the main dispatcher.
 */
package com.ixdanor.ciao.android.fragments

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.lifecycle.ViewModelProvider
import com.ixdanor.ciao.android.adapters.bindConnectState
import com.ixdanor.ciao.android.base.BaseFragment
import com.ixdanor.ciao.android.base.RequestVpnPermissionContract
import com.ixdanor.ciao.android.manager.CoreServiceManager
import com.ixdanor.ciao.android.manager.FakeConnectionState
import com.ixdanor.ciao.android.manager.UserConnectingProgressManager
import com.ixdanor.ciao.android.pro.R
import com.ixdanor.ciao.android.pro.databinding.DisconnectFragmentBinding
import com.ixdanor.ciao.android.report.VpnReporter
import com.ixdanor.ciao.android.utils.common.LogUtils
import com.ixdanor.ciao.android.utils.common.ToastUtils
import com.ixdanor.ciao.android.view.MainOperateButton
import com.ixdanor.ciao.android.viewmodels.MainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class DisconnectFragment : BaseFragment(), MainFragment.OnConnectClickListener {

    /**
     * Set only while a permission request is pending. It clears itself before resuming, so a later
     * result cannot resume the same continuation twice.
     */
    private var requestVpnPermissionCallback : ((granted : Boolean) -> Unit)? = null
    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment is started.
     */
    private val requestVpnPermissionContract = registerForActivityResult(
        RequestVpnPermissionContract()
    ) { granted ->
        requestVpnPermissionCallback?.invoke(granted)
        if (!granted) {
            LogUtils.d("MainFragment", "user rejects vpn permission")
        }
    }

    /**
     * Assigned in onViewCreated, so any use before the view exists throws.
     */
    private lateinit var mainViewModel : MainViewModel

    lateinit var binding: DisconnectFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DisconnectFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment rather than to the parent or activity.
        mainViewModel = ViewModelProvider(this)[MainViewModel::class.java]
        initView()
    }

    private fun initView(){
        mainViewModel.imageResource.observe(viewLifecycleOwner) {
            binding.cookieServerIcon.setImageResource(it)
        }

        mainViewModel.regionDesc.observe(viewLifecycleOwner) {
            binding.cookieServerInfo.text = it
        }

        // The toggle and the status text render the same state object, which keeps them in step.
        mainViewModel.connectState.observe(viewLifecycleOwner) {
            binding.cookieOperate.bindConnectState(it)
            binding.connectionStateTextView.bindConnectState(it)
        }
        // Server list navigation is blocked while a connection is pending or still progressing,
        // mirroring the guard in btnConnectClickListener.
        binding.cookieServerParent.setOnClickListener {
            if (UserConnectingProgressManager.getInstance().isWaitingForConnecting ||
                UserConnectingProgressManager.getInstance().isProgressingAfterConnected
            ) {
                context?.let {
                    ToastUtils.showToast(it.getString(R.string.toast_for_connecting_to_server_list), it)
                }
            } else {
                (parentFragment as MainFragment).jumpToServerList()
            }
        }

        binding.cookieTopNegative.startAnimation(
            AnimationUtils.loadAnimation(
                requireContext(),
                R.anim.cookie_top_negative_scale
            )
        )

        // The from string is passed on to VpnReporter, so reports show which control started the
        // attempt.
        binding.cookieTopNegative.setOnClickListener { btnConnectClickListener("sleep_icon") }

        binding.cookieOperate.setListener(object :
            MainOperateButton.OnToggleButtonStateChangeListener {
            // Only switching to on starts a connection; switching off does nothing here.
            override fun onStateChanged(isOn: Boolean) {
                if (isOn) {
                    btnConnectClickListener("button")
                }
            }
        })
    }

    /**
     * Shared entry point for both controls and the parent's click callback.
     */
    private fun btnConnectClickListener(from : String){
        if (UserConnectingProgressManager.getInstance().isWaitingForConnecting ||
            UserConnectingProgressManager.getInstance().isProgressingAfterConnected
        ) {
            context?.let {
                ToastUtils.showToast(it.getString(R.string.toast_for_connecting_to_server_list), it)
            }
        } else if (!isNetworkAvailable(requireContext())) {
            context?.let {
                ToastUtils.showToast(it.getString(R.string.make_sure_your_network), it)
            }
            // Puts the button into the same state used when permission is denied, undoing the
            // user's toggle.
            binding.cookieOperate.bindConnectState(
                FakeConnectionState(
                    5, 0
                )
            )
        } else {
            // Shows a provisional state at once, before the permission dialog or the service
            // responds.
            binding.cookieOperate.bindConnectState(
                FakeConnectionState(
                    1, 0
                )
            )
            // Uses the coroutine scope the fragment supplies, so the suspending permission request
            // does not block the click handler.
            launch {
                VpnReporter.reportToStartConnect(from)
                if (requestVpnPermission()) {
                    VpnReporter.reportStartConnect(from)
                    CoreServiceManager.connect(null)
                } else {
                    // Switches to the main dispatcher because the binding and the progress manager
                    // are touched from a coroutine whose dispatcher is not fixed here.
                    launch(Dispatchers.Main) {
                        UserConnectingProgressManager.getInstance().notifyFinish()
                        binding.cookieOperate.bindConnectState(
                            FakeConnectionState(
                                5, 0
                            )
                        )
                    }
                }
            }
        }
    }

    private fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // A null network counts as unavailable.
        return networkInfo != null && networkInfo.isConnected
    }

    // Suspends until the VPN permission request returns the user's choice.
    suspend fun requestVpnPermission() : Boolean {
        // The continuation is resumed later by the launcher result, not inside this block.
        return suspendCoroutine {
            requestVpnPermissionCallback = { granted ->
                requestVpnPermissionCallback = null
                it.resume(granted)
            }
            // The callback is stored before launching, so it is already in place when the result
            // arrives.
            requestVpnPermissionContract.launch(Unit)
        }
    }

    /**
     * Called by the parent through MainFragment.OnConnectClickListener and passes through the same
     * guards as the on-screen controls.
     */
    override fun click(from: String) {
        btnConnectClickListener(from)
    }

}
