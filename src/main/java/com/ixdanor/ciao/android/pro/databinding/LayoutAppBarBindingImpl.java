/*
 * Concrete app bar binding whose setViewModel wires each of the model's LiveData values to a view,
 * replacing any earlier wiring.
 */
package com.ixdanor.ciao.android.pro.databinding;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.ixdanor.ciao.android.viewmodels.AppBarViewModel;

public class LayoutAppBarBindingImpl extends LayoutAppBarBinding {
    public LayoutAppBarBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(root);
    }

    /** The views follow the model's LiveData while the lifecycle owner is started. */
    @Override
    public void setViewModel(AppBarViewModel viewModel) {
        // Dropping earlier observers first stops a previous model from still writing into these
        // views.
        unobserveAll();
        mViewModel = viewModel;
        if (viewModel == null) {
            return;
        }
        Context context = getRoot().getContext();
        observe(viewModel.getAppBarIcon(), iconStart::setImageResource);
        observe(viewModel.getAppBarIconEnd(), icon -> {
            iconEnd.setImageResource(icon);
            // This observer only ever shows the end icon; nothing here hides it again.
            iconEnd.setVisibility(View.VISIBLE);
        });
        observe(viewModel.getAppBarTitle(), title::setText);
        // The value is a color resource id, resolved through the root's context.
        observe(viewModel.getAppBarTitleColor(), color -> title.setTextColor(context.getColor(color)));
        // Values are raw pixels: a value of 48 sets a 48 px text size, with no density scaling.
        observe(viewModel.getAppBarTitleTextSize(), px -> title.setTextSize(TypedValue.COMPLEX_UNIT_PX, px));
        // The value is applied as a background resource id, not a color int.
        observe(viewModel.getAppBarBackgroundColor(), getRoot()::setBackgroundResource);
    }
}
