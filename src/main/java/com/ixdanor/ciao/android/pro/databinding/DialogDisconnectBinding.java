/*
 * Data binding for a two-button dialog: title and content text plus positive and negative buttons,
 * looked up by id once when constructed.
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

public abstract class DialogDisconnectBinding extends ViewDataBinding {
    public final TextView dialogTitle, dialogContent;
    public final Button dialogPositive, dialogNegative;

    protected DialogDisconnectBinding(View root) {
        super(root);
        dialogTitle = root.findViewById(R.id.dialog_title);
        dialogContent = root.findViewById(R.id.dialog_content);
        dialogPositive = root.findViewById(R.id.dialog_positive);
        dialogNegative = root.findViewById(R.id.dialog_negative);
    }

    /**
     * Convenience form with a null parent and no attach; the caller places the returned root
     * itself.
     */
    public static DialogDisconnectBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * DataBindingUtil inflates R.layout.dialog_disconnect; attachToRoot true requires a non-null
     * root.
     */
    public static DialogDisconnectBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_disconnect, root, attachToRoot);
    }
}
