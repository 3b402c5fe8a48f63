package com.ixdanor.ciao.android.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdanor.ciao.android.pro.R;

public abstract class FragmentAppByPassBinding extends ViewDataBinding {
    public final LayoutAppBarBinding appBar;
    public final RecyclerView recycler;

    protected FragmentAppByPassBinding(View root) {
        super(root);
        appBar = include(LayoutAppBarBinding.bind(root.findViewById(R.id.app_bar)));
        recycler = root.findViewById(R.id.recycler);
    }

    public static FragmentAppByPassBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentAppByPassBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_app_by_pass, root, attachToRoot);
    }

    public static FragmentAppByPassBinding bind(View view) {
        return bind(view, R.layout.fragment_app_by_pass);
    }
}
