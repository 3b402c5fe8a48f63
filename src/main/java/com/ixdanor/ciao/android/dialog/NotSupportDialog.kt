package com.ixdanor.ciao.android.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ixdanor.ciao.android.pro.databinding.DialogNotSupportBinding
import org.libpag.R

/**
 * 通用不支持某一功能的对话框
 *
 * @param activity 仅用于获取配置在string中的默认值
 */
class NotSupportDialog(activity: Activity) : DialogFragment() {

    private lateinit var binding: DialogNotSupportBinding

    /**
     * Defaults are read when the dialog is constructed. The setters only take effect if called
     * before onCreateView, where the texts are copied into the views.
     */
    private var title: String = activity.getString(R.string.app_name)
    private var content: String = activity.getString(R.string.app_name)
    private var buttonText: String = activity.getString(R.string.app_name)

    fun setTitle(title: String) {
        this.title = title
    }

    fun setContent(content: String) {
        this.content = content
    }

    fun setButtonText(buttonText: String) {
        this.buttonText = buttonText
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, com.ixdanor.ciao.android.pro.R.style.dialogStyle)
        // With cancelling disabled, the button is the only way out, and it also ends the host
        // activity.
        this.isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DialogNotSupportBinding.inflate(inflater).also {
            it.dialogTitle.text = title
            it.dialogContent.text = content
            it.dialogPositive.text = buttonText
            it.dialogPositive.setOnClickListener {
                dismissAllowingStateLoss()
                // activity is null once detached, and then only the dismiss happens.
                activity?.finish()
            }
        }
        return binding.root
    }
}
