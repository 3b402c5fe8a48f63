/*
 * Data binding for a dialog holding title and content text, a PAGView and a close button, each
 * found by id once in the constructor.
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
import org.libpag.PAGView;

public abstract class DialogSpeedTestingBinding extends ViewDataBinding {
    public final TextView dialogTitle, dialogContent;
    public final PAGView splashIcon;
    public final Button close;

    /**
     * A null field means the layout lacks that id.
     */
    protected DialogSpeedTestingBinding(View root) {
        super(root);
        dialogTitle = root.findViewById(R.id.dialog_title);
        dialogContent = root.findViewById(R.id.dialog_content);
        splashIcon = root.findViewById(R.id.splash_icon);
        close = root.findViewById(R.id.close);
    }

    /**
     * No parent and no attachment, so the caller decides where the root goes.
     */
    public static DialogSpeedTestingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * DataBindingUtil inflates R.layout.dialog_speed_testing; a true attachToRoot needs a non-null
     * root.
     */
    public static DialogSpeedTestingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_speed_testing, root, attachToRoot);
    }
}
