/*
 * Concrete FragmentServerListBinding built from a binding component and a root, adding nothing to
 * the base constructor.
 */
package com.ixdanor.ciao.android.pro.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentServerListBindingImpl extends FragmentServerListBinding {
    public FragmentServerListBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(root);
    }
}
