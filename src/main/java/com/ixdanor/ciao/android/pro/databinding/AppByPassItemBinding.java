/*
 * Data binding for one app by-pass row: an icon, a label and a switch, each found by id in the
 * root and null if the layout lacks that id.
 */
package com.ixdanor.ciao.android.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.ciao.android.pro.R;

public abstract class AppByPassItemBinding extends ViewDataBinding {
    public final ImageView icon;
    public final TextView label;
    public final Switch bypassSwitch;

    protected AppByPassItemBinding(View root) {
        super(root);
        icon = root.findViewById(R.id.icon);
        label = root.findViewById(R.id.label);
        bypassSwitch = root.findViewById(R.id.bypass_switch);
    }

    /**
     * Inflation goes through DataBindingUtil for R.layout.app_by_pass_item; with attachToRoot
     * true, root must be non-null.
     */
    public static AppByPassItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.app_by_pass_item, root, attachToRoot);
    }
}
