/*
 * Concrete DialogRewardedConnectionTimeBinding; its constructor receives a binding component and a
 * root view and only calls the base.
 */
package com.ixdanor.ciao.android.pro.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogRewardedConnectionTimeBindingImpl extends DialogRewardedConnectionTimeBinding {
    public DialogRewardedConnectionTimeBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(root);
    }
}
