/*
 * Abstract data binding base with no view fields; the constructor only hands the root to
 * ViewDataBinding.
 */
package com.ixdanor.ciao.android.pro.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ixdanor.ciao.android.pro.R;

public abstract class DialogAddTimeNewBinding extends ViewDataBinding {
    protected DialogAddTimeNewBinding(View root) {
        super(root);
    }
}
