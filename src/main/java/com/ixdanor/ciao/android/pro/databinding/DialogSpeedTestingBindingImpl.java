/*
 * Concrete DialogSpeedTestingBinding taking a binding component and a root; the base constructor
 * does all view lookups.
 */
package com.ixdanor.ciao.android.pro.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogSpeedTestingBindingImpl extends DialogSpeedTestingBinding {
    public DialogSpeedTestingBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(root);
    }
}
