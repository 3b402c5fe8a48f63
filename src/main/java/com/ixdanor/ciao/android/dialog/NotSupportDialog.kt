package com.ixdanor.ciao.android.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ixdanor.ciao.android.pro.R
import com.ixdanor.ciao.android.pro.databinding.DialogNotSupportBinding

/**
 * 通用不支持某一功能的对话框
 *
 * The texts are kept in the arguments, so a dialog restored with its activity keeps them; a text
 * never set shows the string app_name.
 */
class NotSupportDialog : DialogFragment() {

    private lateinit var binding: DialogNotSupportBinding

    /**
     * The setters only take effect if called before onCreateView, where the texts are copied into
     * the views.
     */
    private val texts: Bundle
        get() = arguments ?: Bundle().also { arguments = it }

    fun setTitle(title: String) {
        texts.putString("title", title)
    }

    fun setContent(content: String) {
        texts.putString("content", content)
    }

    fun setButtonText(buttonText: String) {
        texts.putString("button_text", buttonText)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialogStyle)
        // With cancelling disabled, the button is the only way out, and it also ends the host
        // activity.
        this.isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DialogNotSupportBinding.inflate(inflater).also {
            it.dialogTitle.text = texts.getString("title", getString(R.string.app_name))
            it.dialogContent.text = texts.getString("content", getString(R.string.app_name))
            it.dialogPositive.text = texts.getString("button_text", getString(R.string.app_name))
            it.dialogPositive.setOnClickListener {
                dismissAllowingStateLoss()
                // activity is null once detached, and then only the dismiss happens.
                activity?.finish()
            }
        }
        return binding.root
    }
}
