/*
 * Concrete FragmentWebViewBinding; the constructor takes a binding component and a root and defers
 * to the base.
 */
package com.ixdanor.ciao.android.pro.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentWebViewBindingImpl extends FragmentWebViewBinding {
    public FragmentWebViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(root);
    }
}
