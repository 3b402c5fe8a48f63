/*
 * Shows a non-cancelable dialog whose ad container is rebuilt from the shared ad presenter wrapper
 * each time that wrapper's native-ad LiveData emits, with a report call at each step. Both buttons
 * close the dialog through dismissAllowingStateLoss. Either dismiss path then notifies the
 * optional OnDismissListener, so the listener has to be set before the dialog closes.
 */
package com.ixdanor.ciao.android.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ixdanor.ciao.android.ads.CiaoAdPresenterWrapper
import com.ixdanor.ciao.android.manager.CoreServiceManager
import com.ixdanor.ciao.android.pro.R
import com.ixdanor.ciao.android.pro.databinding.DialogConnectedInfoBinding
import com.ixdanor.ciao.android.report.VpnReporter

class ConnectedInfoDialog : DialogFragment() {

    private lateinit var binding: DialogConnectedInfoBinding

    private var onDismissListener: OnDismissListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialogStyle)
        // Back presses and outside touches no longer close the dialog, so the two buttons are the
        // only way to close it.
        this.isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogConnectedInfoBinding.inflate(inflater).also {
            it.dialogPositive.setOnClickListener { dismissAllowingStateLoss() }
            it.topCloseDialog.setOnClickListener { dismissAllowingStateLoss() }
        }
        return binding.root
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        // The listener runs after the framework dismissal has been requested; dismiss below does
        // the same.
        onDismissListener?.onDismiss()
    }

    override fun dismiss() {
        super.dismiss()
        onDismissListener?.onDismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val nativeAdPresenterWrapper = CiaoAdPresenterWrapper.getInstance()
        VpnReporter.reportInitNativeAdObserver("connected dialog")
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so
        // binding is never touched without a view.
        nativeAdPresenterWrapper.nativeAdLoadLiveData.observe(viewLifecycleOwner) {
            VpnReporter.reportNativeAdObserverChange(
                "connected dialog", it, nativeAdPresenterWrapper.isNativeAdLoaded()
            )
            val parent = binding.nativeAdParent
            // Clearing first lets a new emission replace the ad rather than stack another one, and
            // a failed check leaves the slot empty.
            parent.removeAllViews()
            // The emitted flag, the wrapper's own loaded state and a connected core service must
            // all be true.
            if (!it || !nativeAdPresenterWrapper.isNativeAdLoaded() || !CoreServiceManager.isCoreServiceConnected()) return@observe
            VpnReporter.reportNativeAdBeAdd("connected_native")
            val medium = nativeAdPresenterWrapper.getNativeAdMediumView(
                "connected_native", parent, null
            ) ?: return@observe
            parent.addView(medium)
        }
    }

    fun setOnDismissListener(onDismissListener: OnDismissListener?) {
        this.onDismissListener = onDismissListener
    }

    interface OnDismissListener {
        fun onDismiss()
    }
}
