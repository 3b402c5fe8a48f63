/*
 * Shows a non-cancelable two-button dialog that never closes itself. Each button only hands this
 * dialog to its matching listener, which decides whether and how to dismiss it. A listener has to
 * be set before the click to be heard, and a click with no listener does nothing.
 */
package com.ixdanor.ciao.android.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ixdanor.ciao.android.pro.R
import com.ixdanor.ciao.android.pro.databinding.DialogDisconnectBinding

class DisconnectDialog : DialogFragment() {

    private lateinit var binding: DialogDisconnectBinding

    private var positiveListener: OnPositiveBtnClickListener? = null
    private var negativeListener: OnNegativeBtnClickListener? = null

    fun setDialogPositiveClickListener(positiveListener: OnPositiveBtnClickListener) {
        this.positiveListener = positiveListener
    }

    fun setDialogNegativeClickListener(negativeListener: OnNegativeBtnClickListener) {
        this.negativeListener = negativeListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialogStyle)
        // Back presses and outside touches are ignored, so only what the listeners do can close
        // it.
        this.isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DialogDisconnectBinding.inflate(inflater).also {
            // Passing the dialog itself lets the listener dismiss it.
            it.dialogPositive.setOnClickListener { positiveListener?.positiveBtnClick(this) }
            it.dialogNegative.setOnClickListener { negativeListener?.negativeBtnClick(this) }
        }
        return binding.root
    }

    fun interface OnPositiveBtnClickListener {
        fun positiveBtnClick(dialog: DisconnectDialog)
    }

    fun interface OnNegativeBtnClickListener {
        fun negativeBtnClick(dialog: DisconnectDialog)
    }
}
