/*
 * Data binding for one slide menu entry holding a single title TextView, found by id in the
 * constructor.
 */
package com.ixdanor.ciao.android.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.ciao.android.pro.R;

public abstract class SlideMenuItemBinding extends ViewDataBinding {
    public final TextView title;

    protected SlideMenuItemBinding(View root) {
        super(root);
        title = root.findViewById(R.id.title);
    }

    /**
     * Inflation goes through DataBindingUtil with R.layout.slide_menu_item; attachToRoot true
     * requires a non-null root.
     */
    public static SlideMenuItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.slide_menu_item, root, attachToRoot);
    }
}
