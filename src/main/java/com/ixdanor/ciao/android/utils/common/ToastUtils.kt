/*
 * Shows a toast with the given text on the given context, short unless told otherwise.
 */
package com.ixdanor.ciao.android.utils.common

import android.content.Context
import android.widget.Toast

object ToastUtils {
    fun showToast(text: String, context: Context, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(context, text, duration).show()
    }
}
