/*
 * Concrete DialogAddTimeNewBinding taking a binding component and a root view, with nothing beyond
 * the base constructor.
 */
package com.ixdanor.ciao.android.pro.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogAddTimeNewBindingImpl extends DialogAddTimeNewBinding {
    public DialogAddTimeNewBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(root);
    }
}
