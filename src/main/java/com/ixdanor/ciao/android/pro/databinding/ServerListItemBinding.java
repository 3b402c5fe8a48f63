/*
 * Data binding for one server row: a flag ImageView and name, description and signal TextViews,
 * each resolved by id once and null if absent.
 */
package com.ixdanor.ciao.android.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.ciao.android.pro.R;

public abstract class ServerListItemBinding extends ViewDataBinding {
    public final ImageView flag;
    public final TextView name, desc, signal;

    protected ServerListItemBinding(View root) {
        super(root);
        flag = root.findViewById(R.id.flag);
        name = root.findViewById(R.id.name);
        desc = root.findViewById(R.id.desc);
        signal = root.findViewById(R.id.signal);
    }

    /**
     * DataBindingUtil inflates R.layout.server_list_item and returns its binding; a true
     * attachToRoot needs a non-null root.
     */
    public static ServerListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.server_list_item, root, attachToRoot);
    }
}
