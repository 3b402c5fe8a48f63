/*
 * Abstract data binding base that looks up no views and passes its root straight to
 * ViewDataBinding.
 */
package com.ixdanor.ciao.android.pro.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ixdanor.ciao.android.pro.R;

public abstract class DialogCongratulationsBinding extends ViewDataBinding {
    protected DialogCongratulationsBinding(View root) {
        super(root);
    }
}
