/*
 * Data binding for a layout with an included app bar and a WebView; the app bar is bound as its
 * own LayoutAppBarBinding and wrapped with include.
 */
package com.ixdanor.ciao.android.pro.databinding;

import android.view.View;
import android.webkit.WebView;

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
}
