/*
 * Concrete SlideMenuBinding; its constructor takes a binding component and a root and only calls
 * the base.
 */
package com.ixdanor.ciao.android.pro.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class SlideMenuBindingImpl extends SlideMenuBinding {
    public SlideMenuBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(root);
    }
}
