/*
 * Data binding for the app bar that other screens include: start and end icons, a title, and an
 * AppBarViewModel slot that subclasses fill.
 */
package com.ixdanor.ciao.android.pro.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ixdanor.ciao.android.pro.R;
import com.ixdanor.ciao.android.viewmodels.AppBarViewModel;

public abstract class LayoutAppBarBinding extends ViewDataBinding {
    public final ImageView iconStart, iconEnd;
    public final TextView title;
    /**
     * Null until a subclass's setViewModel stores a model, so getViewModel may return null.
     */
    protected AppBarViewModel mViewModel;

    protected LayoutAppBarBinding(View root) {
        super(root);
        iconStart = root.findViewById(R.id.icon_start);
        iconEnd = root.findViewById(R.id.icon_end);
        title = root.findViewById(R.id.title);
    }

    public AppBarViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(AppBarViewModel viewModel);

    /**
     * Binds an already inflated view against R.layout.layout_app_bar instead of inflating one.
     */
    public static LayoutAppBarBinding bind(View view) {
        return bind(view, R.layout.layout_app_bar);
    }
}
