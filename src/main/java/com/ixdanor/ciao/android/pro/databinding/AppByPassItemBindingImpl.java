/*
 * Concrete AppByPassItemBinding built from a binding component and a root view; every lookup
 * happens in the base.
 */
package com.ixdanor.ciao.android.pro.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class AppByPassItemBindingImpl extends AppByPassItemBinding {
    public AppByPassItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(root);
    }
}
