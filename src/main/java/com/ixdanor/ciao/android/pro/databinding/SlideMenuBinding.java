/*
 * Data binding for the slide menu, an icon and a RecyclerView, created by binding an existing view
 * rather than inflating one.
 */
package com.ixdanor.ciao.android.pro.databinding;

import android.view.View;
import android.widget.ImageView;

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

    /**
     * Used by MainFragmentBinding for its included slide menu, bound against R.layout.slide_menu.
     */
    public static SlideMenuBinding bind(View view) {
        return bind(view, R.layout.slide_menu);
    }
}
