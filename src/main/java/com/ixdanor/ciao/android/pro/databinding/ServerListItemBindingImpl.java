/*
 * Concrete ServerListItemBinding built from a binding component and a root, adding no state.
 */
package com.ixdanor.ciao.android.pro.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ServerListItemBindingImpl extends ServerListItemBinding {
    public ServerListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(root);
    }
}
