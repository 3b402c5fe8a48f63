package com.ixdanor.ciao.android.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.ciao.android.pro.R;

public abstract class DialogAddTimeNewBinding extends ViewDataBinding {
    protected DialogAddTimeNewBinding(View root) {
        super(root);
    }

    public static DialogAddTimeNewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogAddTimeNewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_add_time_new, root, attachToRoot);
    }

    public static DialogAddTimeNewBinding bind(View view) {
        return bind(view, R.layout.dialog_add_time_new);
    }
}
