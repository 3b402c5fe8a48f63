/*
 * Data binding for a splash layout holding a PAGView and a ProgressBar, both found by id once in
 * the constructor and null if absent.
 */
package com.ixdanor.ciao.android.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.ciao.android.pro.R;
import org.libpag.PAGView;

public abstract class FragmentSplashBinding extends ViewDataBinding {
    public final PAGView splashIcon;
    public final ProgressBar splashProgress;

    protected FragmentSplashBinding(View root) {
        super(root);
        splashIcon = root.findViewById(R.id.splash_icon);
        splashProgress = root.findViewById(R.id.splash_progress);
    }

    /**
     * Inflates R.layout.fragment_splash via DataBindingUtil; when attachToRoot is true, root must
     * be non-null.
     */
    public static FragmentSplashBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_splash, root, attachToRoot);
    }
}
