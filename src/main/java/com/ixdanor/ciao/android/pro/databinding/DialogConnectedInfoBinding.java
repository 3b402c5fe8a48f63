/*
 * Data binding for a dialog with a title, a positive button, a top close icon and a FrameLayout
 * container, all found by id once in the constructor. Both inflate overloads end in
 * DataBindingUtil with R.layout.dialog_connected_info.
 */
package com.ixdanor.ciao.android.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.ciao.android.pro.R;

public abstract class DialogConnectedInfoBinding extends ViewDataBinding {
    public final TextView dialogTitle;
    public final Button dialogPositive;
    public final ImageView topCloseDialog;
    public final FrameLayout nativeAdParent;

    /**
     * A missing id leaves the matching field null.
     */
    protected DialogConnectedInfoBinding(View root) {
        super(root);
        dialogTitle = root.findViewById(R.id.dialog_title);
        dialogPositive = root.findViewById(R.id.dialog_positive);
        topCloseDialog = root.findViewById(R.id.top_close_dialog);
        nativeAdParent = root.findViewById(R.id.native_ad_parent);
    }

    /**
     * Inflates without a parent and unattached, so the root gets no parent layout params and the
     * caller must attach it.
     */
    public static DialogConnectedInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogConnectedInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_connected_info, root, attachToRoot);
    }
}
