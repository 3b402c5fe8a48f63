/*
 * Data binding for a drawer screen: a DrawerLayout, an included app bar, a fragment container, a
 * drawer navigation container and an included slide menu, plus a MainViewModel slot.
 */
package com.ixdanor.ciao.android.pro.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ixdanor.ciao.android.pro.R;
import com.ixdanor.ciao.android.viewmodels.MainViewModel;

public abstract class MainFragmentBinding extends ViewDataBinding {
    public final DrawerLayout drawer;
    public final LayoutAppBarBinding appBar;
    public final FrameLayout fragmentContainer, drawerNav;
    public final SlideMenuBinding slideMenu;
    protected MainViewModel mViewModel;

    protected MainFragmentBinding(View root) {
        super(root);
        drawer = root.findViewById(R.id.drawer);
        // Both the app bar and the slide menu are existing child views, each bound as its own
        // nested binding and passed through include.
        appBar = include(LayoutAppBarBinding.bind(root.findViewById(R.id.app_bar)));
        fragmentContainer = root.findViewById(R.id.fragment_container);
        drawerNav = root.findViewById(R.id.drawer_nav);
        slideMenu = include(SlideMenuBinding.bind(root.findViewById(R.id.slide_menu)));
    }

    public MainViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(MainViewModel viewModel);
}
