package com.ixdanor.ciao.android.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdanor.ciao.android.pro.R;

public abstract class SlideMenuBinding extends ViewDataBinding {
    public final ImageView icon;
    public final RecyclerView recycler;

    protected SlideMenuBinding(View root) {
        super(root);
        icon = root.findViewById(R.id.icon);
        recycler = root.findViewById(R.id.recycler);
    }

    public static SlideMenuBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SlideMenuBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.slide_menu, root, attachToRoot);
    }

    public static SlideMenuBinding bind(View view) {
        return bind(view, R.layout.slide_menu);
    }
}
