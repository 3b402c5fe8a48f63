/*
 * Renders the connected screen: remaining hours, minutes and seconds, transfer rates with their
 * units, and the region image and label, each observed from MainViewModel. It also adds buttons
 * that forward to the parent MainFragment or open a disconnect confirmation. onViewCreated gets
 * the view model, then initView wires the observers and click listeners. The operate button's
 * state is read once from connectState, not observed. Switching that toggle off opens
 * DisconnectDialog: cancelling turns the toggle back on, and confirming calls
 * CoreServiceManager.disconnect and may show an interstitial ad.
 */
package com.ixdanor.ciao.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.ixdanor.ciao.android.adapters.bindConnectState
import com.ixdanor.ciao.android.ads.CiaoAdPresenterWrapper
import com.ixdanor.ciao.android.ads.constant.AdFormat
import com.ixdanor.ciao.android.base.BaseFragment
import com.ixdanor.ciao.android.dialog.DisconnectDialog
import com.ixdanor.ciao.android.manager.CoreServiceManager
import com.ixdanor.ciao.android.pro.databinding.ConnectedFragmentBinding
import com.ixdanor.ciao.android.view.MainOperateButton
import com.ixdanor.ciao.android.viewmodels.MainViewModel
import kotlinx.coroutines.launch

class ConnectedFragment : BaseFragment() {

    private lateinit var binding: ConnectedFragmentBinding
    private lateinit var mainViewModel: MainViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ConnectedFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProvider(this) scopes MainViewModel to this fragment's own store, so this is a
        // separate instance from one held by the parent or the activity.
        mainViewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        initView()
    }

    private fun initView() {
        mainViewModel.remainTimeHour.observe(viewLifecycleOwner) {
            binding.timeHour.text = it
        }

        mainViewModel.remainTimeMinute.observe(viewLifecycleOwner) {
            binding.timeMinute.text = it
        }

        mainViewModel.remainTimeSecond.observe(viewLifecycleOwner) {
            binding.timeSecond.text = it
        }

        mainViewModel.rxRate.observe(viewLifecycleOwner) {
            binding.cookieUploadNum.text = it
        }

        mainViewModel.rxUnit.observe(viewLifecycleOwner) {
            binding.cookieUploadUnit.text = it
        }

        mainViewModel.txRate.observe(viewLifecycleOwner) {
            binding.cookieDownloadNum.text = it
        }

        mainViewModel.txUnit.observe(viewLifecycleOwner) {
            binding.cookieDownloadUnit.text = it
        }

        mainViewModel.imageResource.observe(viewLifecycleOwner) {
            binding.countryTop.setImageResource(it)
        }

        mainViewModel.regionDesc.observe(viewLifecycleOwner) {
            binding.countryLabel.text = it
        }

        // This is a one-time read, so later connectState changes are not pushed to the button
        // here. A null value leaves the button in its default state.
        mainViewModel.connectState.value?.let { binding.cookieOperate.bindConnectState(it) }

        binding.cookieServerCard.setOnClickListener {
            // This fragment must be a child of MainFragment. Otherwise the cast throws
            // ClassCastException when the card is tapped.
            val mainFragment = parentFragment as MainFragment
             mainFragment.jumpToServerList()
        }

        binding.cookieAddTime.setOnClickListener {
            val mainFragment = parentFragment as MainFragment
            mainFragment.addTime()
        }

        binding.cookieFixCard.setOnClickListener {
            fixNetwork("fix_network")
        }

        binding.cookieOperate.setListener(object : MainOperateButton.OnToggleButtonStateChangeListener {
            override fun onStateChanged(state: Boolean) {
                // Only the switch to off is handled; turning the toggle on does nothing in this
                // listener.
                if (!state) {
                    btnDisConnectClickListener()
                }
            }
        })
    }

    private fun fixNetwork(logEventSource: String) {
        // fixNetworkRequest runs inside a coroutine from this fragment's own launch, not
        // lifecycleScope, and gets the event source tag unchanged.
        launch {
            fixNetworkRequest(logEventSource)
        }
    }



    private fun btnDisConnectClickListener() {
        showDisconnectDialog()
    }

    private fun showDisconnectDialog() {
        val disconnectDialog = DisconnectDialog()
        disconnectDialog.setDialogNegativeClickListener(object :
            DisconnectDialog.OnNegativeBtnClickListener {
            override fun negativeBtnClick(dialog: DisconnectDialog) {
                dialog.dismissAllowingStateLoss()
                // The toggle is set back to on because the user's switch-off gesture had already
                // set it to off before the dialog opened.
                binding.cookieOperate.currentState = true
            }
        })

        disconnectDialog.setDialogPositiveClickListener(object :
            DisconnectDialog.OnPositiveBtnClickListener {
            override fun positiveBtnClick(dialog: DisconnectDialog) {
                CoreServiceManager.disconnect()
                dialog.dismissAllowingStateLoss()
                // logToShow records the interstitial opportunity for the "vpn_disconnected"
                // placement whether or not an ad is ready; the ad is shown only when
                // isLoadedExceptNative reports one loaded.
                CiaoAdPresenterWrapper.getInstance().also {
                    val format = AdFormat.INTERSTITIAL
                    it.logToShow(format, "vpn_disconnected")
                    if (it.isLoadedExceptNative(format)) it.showAdExceptNative(
                        format,
                        "vpn_disconnected",
                        null,
                        requireActivity()
                    ) else CoreServiceManager.disconnect()
                }
            }
        })

        // commitAllowingStateLoss lets the dialog be added even after state has been saved, though
        // the transaction may then be lost on restore. "dialog_disconnect" is its fragment tag.
        childFragmentManager.beginTransaction()
            .add(disconnectDialog, "dialog_disconnect")
            .commitAllowingStateLoss()
    }
}
