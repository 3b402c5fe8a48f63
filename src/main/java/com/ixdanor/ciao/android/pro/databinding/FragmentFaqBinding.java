package com.ixdanor.ciao.android.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdanor.ciao.android.pro.R;

public abstract class FragmentFaqBinding extends ViewDataBinding {
    public final LayoutAppBarBinding appBar;
    public final RecyclerView recycler;

    protected FragmentFaqBinding(View root) {
        super(root);
        appBar = include(LayoutAppBarBinding.bind(root.findViewById(R.id.app_bar)));
        recycler = root.findViewById(R.id.recycler);
    }

    public static FragmentFaqBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentFaqBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_faq, root, attachToRoot);
    }

    public static FragmentFaqBinding bind(View view) {
        return bind(view, R.layout.fragment_faq);
    }
}
