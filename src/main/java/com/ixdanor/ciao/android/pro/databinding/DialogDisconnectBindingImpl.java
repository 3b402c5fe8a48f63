/*
 * Concrete DialogDisconnectBinding; the constructor takes a binding component and a root and
 * defers entirely to the base.
 */
package com.ixdanor.ciao.android.pro.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogDisconnectBindingImpl extends DialogDisconnectBinding {
    public DialogDisconnectBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(root);
    }
}
