/*
 * Concrete DialogConnectedInfoBinding built from a binding component and a root; all lookups are
 * inherited.
 */
package com.ixdanor.ciao.android.pro.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogConnectedInfoBindingImpl extends DialogConnectedInfoBinding {
    public DialogConnectedInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(root);
    }
}
