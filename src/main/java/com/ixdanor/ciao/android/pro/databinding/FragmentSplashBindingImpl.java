/*
 * Concrete FragmentSplashBinding taking a binding component and a root view; all lookups stay in
 * the base.
 */
package com.ixdanor.ciao.android.pro.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentSplashBindingImpl extends FragmentSplashBinding {
    public FragmentSplashBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(root);
    }
}
