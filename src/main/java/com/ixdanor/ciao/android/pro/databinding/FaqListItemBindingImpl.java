/*
 * Concrete FaqListItemBinding built from a binding component and a root, with no state of its own.
 */
package com.ixdanor.ciao.android.pro.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FaqListItemBindingImpl extends FaqListItemBinding {
    public FaqListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(root);
    }
}
