/*
 * Binding class for a slide menu item; its constructor passes only the root view upward and
 * ignores bindingComponent.
 */
package com.ixdanor.ciao.android.pro.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class SlideMenuItemBindingImpl extends SlideMenuItemBinding {
    public SlideMenuItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(root);
    }
}
