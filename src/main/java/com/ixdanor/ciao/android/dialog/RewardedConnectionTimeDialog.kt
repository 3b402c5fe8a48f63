/*
 * Shows a non-cancelable dialog whose content has a highlighted middle part, with a ten-second
 * countdown shown on the positive button. Pressing either button dismisses the dialog, cancels the
 * timer and notifies OnBtnClickListener. If no button is pressed, the timer's finish dismisses the
 * dialog and notifies OnTimeCountDownListener instead. The timer is also cancelled in onDismiss
 * and onDestroy.
 */
package com.ixdanor.ciao.android.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ixdanor.ciao.android.pro.R
import com.ixdanor.ciao.android.pro.databinding.DialogRewardedConnectionTimeBinding
import com.ixdanor.ciao.android.utils.common.LogUtils

class RewardedConnectionTimeDialog : DialogFragment() {

    private lateinit var binding: DialogRewardedConnectionTimeBinding

    private var mCountDownTimer: CountDownTimer? = null

    private var mOnBtnClickListener: OnBtnClickListener? = null
    private var mOnTimeCountDownListener: OnTimeCountDownListener? = null

    fun setOnBtnClickListener(listener: OnBtnClickListener) {
        mOnBtnClickListener = listener
    }

    fun setTimeCountdownListener(listener: OnTimeCountDownListener) {
        mOnTimeCountDownListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialogStyle)
        this.isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DialogRewardedConnectionTimeBinding.inflate(inflater).also { binding ->
            binding.dialogTitle.text = getString(R.string.time_to_disconnect, 45L)

            val contentStr1 = getString(R.string.rewarded_time_content_1)
            val contentStr2 = getString(R.string.rewarded_time_content_2, 100L)
            val contentStr3 = getString(R.string.rewarded_time_content_3)

            val content = "$contentStr1$contentStr2$contentStr3"
            val spanContent = SpannableString(content)
            // Because content begins with contentStr1, start equals its length. For a 5-character
            // first part and a 3-character middle part, both spans cover indices 5 to 8, which is
            // only the middle part.
            val start = content.indexOf(contentStr1) + contentStr1.length

            // With EXCLUSIVE_INCLUSIVE, text inserted at the span's end takes its color and
            // weight, while text inserted at its start does not.
            spanContent.setSpan(
                ForegroundColorSpan(Color.parseColor("#B3FC61")),
                start, start + contentStr2.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            spanContent.setSpan(
                StyleSpan(Typeface.BOLD),
                start, start + contentStr2.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            binding.dialogContent.text = spanContent

            binding.dialogPositive.setOnClickListener {
                dismissAllowingStateLoss()
                mOnBtnClickListener?.positiveBtnClick(this)
                cancelTimer()
            }

            binding.dialogNegative.setOnClickListener {
                dismissAllowingStateLoss()
                cancelTimer()
                mOnBtnClickListener?.negativeBtnClick(this)
            }

            // Counts down for 10 000 ms in 1 000 ms steps, and onTick also fires once as soon as
            // the timer starts.
            mCountDownTimer = object : CountDownTimer(10000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    if (!isAdded) {
                        // getString needs an attached fragment and would throw otherwise, so a
                        // tick while detached is logged and skipped.
                        LogUtils.recordException(IllegalStateException("[RewardedConnectionTimeDialog :: onTick] fragment not attached to context."))
                        return
                    }
                    binding.dialogPositive.text = getString(
                        R.string.rewarded_time_countdown, millisUntilFinished / 1000 + 1
                    )
                }

                override fun onFinish() {
                    // This runs only if no button was pressed, because a button click cancels the
                    // timer on the same thread.
                    dismissAllowingStateLoss()
                    mOnTimeCountDownListener?.onFinish()
                }
            }.also {
                it.start()
            }
        }
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        cancelTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelTimer()
    }

    private fun cancelTimer() {
        mCountDownTimer?.cancel()
        // Nulling the field makes later calls from the buttons, onDismiss or onDestroy do nothing
        // further.
        mCountDownTimer = null
    }

    interface OnBtnClickListener {
        fun positiveBtnClick(dialog: RewardedConnectionTimeDialog)
        fun negativeBtnClick(dialog: RewardedConnectionTimeDialog)
    }

    interface OnTimeCountDownListener {
        fun onFinish()
    }
}
