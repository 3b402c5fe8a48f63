/*
 * Data binding with an app bar, bound from its included view, and a RecyclerView, both resolved
 * once in the constructor.
 */
package com.ixdanor.ciao.android.pro.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdanor.ciao.android.pro.R;

public abstract class FragmentFaqBinding extends ViewDataBinding {
    public final LayoutAppBarBinding appBar;
    public final RecyclerView recycler;

    protected FragmentFaqBinding(View root) {
        super(root);
        // Binds the app_bar view already in the hierarchy instead of inflating a new one.
        appBar = include(LayoutAppBarBinding.bind(root.findViewById(R.id.app_bar)));
        recycler = root.findViewById(R.id.recycler);
    }
}
