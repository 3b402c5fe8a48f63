package com.ixdanor.ciao.android.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.ciao.android.pro.R;

public abstract class DialogCongratulationsBinding extends ViewDataBinding {
    protected DialogCongratulationsBinding(View root) {
        super(root);
    }

    public static DialogCongratulationsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogCongratulationsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_congratulations, root, attachToRoot);
    }

    public static DialogCongratulationsBinding bind(View view) {
        return bind(view, R.layout.dialog_congratulations);
    }
}
