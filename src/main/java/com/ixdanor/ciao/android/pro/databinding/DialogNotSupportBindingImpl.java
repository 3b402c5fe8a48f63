/*
 * Concrete DialogNotSupportBinding built from a binding component and a root view; it adds no
 * fields.
 */
package com.ixdanor.ciao.android.pro.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogNotSupportBindingImpl extends DialogNotSupportBinding {
    public DialogNotSupportBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(root);
    }
}
