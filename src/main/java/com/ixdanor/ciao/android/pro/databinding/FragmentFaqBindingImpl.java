/*
 * Concrete FragmentFaqBinding; the constructor takes a binding component and a root and calls only
 * the base.
 */
package com.ixdanor.ciao.android.pro.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentFaqBindingImpl extends FragmentFaqBinding {
    public FragmentFaqBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(root);
    }
}
