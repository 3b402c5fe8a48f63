/*
 * Concrete FragmentAppByPassBinding taking a binding component and a root; the base does the
 * binding and lookups.
 */
package com.ixdanor.ciao.android.pro.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentAppByPassBindingImpl extends FragmentAppByPassBinding {
    public FragmentAppByPassBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(root);
    }
}
