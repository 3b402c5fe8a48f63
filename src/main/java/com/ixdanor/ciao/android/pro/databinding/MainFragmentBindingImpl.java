/*
 * Concrete MainFragmentBinding whose setViewModel only stores the model; unlike the app bar
 * binding, no view observes it here.
 */
package com.ixdanor.ciao.android.pro.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.ixdanor.ciao.android.viewmodels.MainViewModel;

public class MainFragmentBindingImpl extends MainFragmentBinding {
    public MainFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(root);
    }

    @Override
    public void setViewModel(MainViewModel viewModel) {
        mViewModel = viewModel;
    }
}
