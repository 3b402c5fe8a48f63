package com.ixdanor.ciao.android.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.ciao.android.pro.R;

public abstract class FragmentWebViewBinding extends ViewDataBinding {
    public final LayoutAppBarBinding appBar;
    public final WebView webView;

    protected FragmentWebViewBinding(View root) {
        super(root);
        appBar = include(LayoutAppBarBinding.bind(root.findViewById(R.id.app_bar)));
        webView = root.findViewById(R.id.web_view);
    }

    public static FragmentWebViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentWebViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_web_view, root, attachToRoot);
    }

    public static FragmentWebViewBinding bind(View view) {
        return bind(view, R.layout.fragment_web_view);
    }
}
