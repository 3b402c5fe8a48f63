/*
 * Data binding for a one-button dialog with title and content text; all three views are resolved
 * by id in the constructor and are null if missing.
 */
package com.ixdanor.ciao.android.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.ciao.android.pro.R;

public abstract class DialogNotSupportBinding extends ViewDataBinding {
    public final TextView dialogTitle, dialogContent;
    public final Button dialogPositive;

    protected DialogNotSupportBinding(View root) {
        super(root);
        dialogTitle = root.findViewById(R.id.dialog_title);
        dialogContent = root.findViewById(R.id.dialog_content);
        dialogPositive = root.findViewById(R.id.dialog_positive);
    }

    /**
     * Parentless, detached inflation; the caller attaches the root itself.
     */
    public static DialogNotSupportBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Resolves R.layout.dialog_not_support through DataBindingUtil, which returns the binding for
     * that layout.
     */
    public static DialogNotSupportBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_not_support, root, attachToRoot);
    }
}
