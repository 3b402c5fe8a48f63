/*
 * Concrete DialogCongratulationsBinding; its constructor adds nothing to the base and keeps no
 * extra state.
 */
package com.ixdanor.ciao.android.pro.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogCongratulationsBindingImpl extends DialogCongratulationsBinding {
    public DialogCongratulationsBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(root);
    }
}
