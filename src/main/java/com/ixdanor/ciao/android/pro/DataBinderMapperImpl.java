/*
 * Turns a layout resource id plus an inflated root view into the matching generated binding
 * object. A static table first folds each known layout id into a dense local number from 1 to 19.
 * getDataBinder switches on that number, checks that the root view's tag is the exact string
 * expected for that layout, and constructs the binding class. Layout ids it does not know yield
 * null, and collectDependencies supplies a further mapper that the data binding framework can also
 * consult. The lookup table is filled once in the static initializer, before any call can reach
 * it.
 */
package com.ixdanor.ciao.android.pro;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.ciao.android.pro.databinding.AppByPassItemBindingImpl;
import com.ixdanor.ciao.android.pro.databinding.DialogAddTimeNewBindingImpl;
import com.ixdanor.ciao.android.pro.databinding.DialogCongratulationsBindingImpl;
import com.ixdanor.ciao.android.pro.databinding.DialogConnectedInfoBindingImpl;
import com.ixdanor.ciao.android.pro.databinding.DialogDisconnectBindingImpl;
import com.ixdanor.ciao.android.pro.databinding.DialogNotSupportBindingImpl;
import com.ixdanor.ciao.android.pro.databinding.DialogRewardedConnectionTimeBindingImpl;
import com.ixdanor.ciao.android.pro.databinding.DialogSpeedTestingBindingImpl;
import com.ixdanor.ciao.android.pro.databinding.FaqListItemBindingImpl;
import com.ixdanor.ciao.android.pro.databinding.FragmentAppByPassBindingImpl;
import com.ixdanor.ciao.android.pro.databinding.FragmentFaqBindingImpl;
import com.ixdanor.ciao.android.pro.databinding.FragmentServerListBindingImpl;
import com.ixdanor.ciao.android.pro.databinding.FragmentSplashBindingImpl;
import com.ixdanor.ciao.android.pro.databinding.FragmentWebViewBindingImpl;
import com.ixdanor.ciao.android.pro.databinding.LayoutAppBarBindingImpl;
import com.ixdanor.ciao.android.pro.databinding.MainFragmentBindingImpl;
import com.ixdanor.ciao.android.pro.databinding.ServerListItemBindingImpl;
import com.ixdanor.ciao.android.pro.databinding.SlideMenuBindingImpl;
import com.ixdanor.ciao.android.pro.databinding.SlideMenuItemBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Each supported layout needs three matching pieces: a LAYOUT_ constant, a put in the static
 * block, and a case in the single-view getDataBinder.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local numbers start at 1, not 0, because SparseIntArray.get returns 0 for a missing key, so
     * 0 must stay free to mean "not a layout of this module".
     */
    private static final int LAYOUT_APPBYPASSITEM = 1;
    private static final int LAYOUT_DIALOGADDTIMENEW = 2;
    private static final int LAYOUT_DIALOGCONGRATULATIONS = 3;
    private static final int LAYOUT_DIALOGCONNECTEDINFO = 4;
    private static final int LAYOUT_DIALOGDISCONNECT = 5;
    private static final int LAYOUT_DIALOGNOTSUPPORT = 6;
    private static final int LAYOUT_DIALOGREWARDEDCONNECTIONTIME = 7;
    private static final int LAYOUT_DIALOGSPEEDTESTING = 8;
    private static final int LAYOUT_FAQLISTITEM = 9;
    private static final int LAYOUT_FRAGMENTAPPBYPASS = 10;
    private static final int LAYOUT_FRAGMENTFAQ = 11;
    private static final int LAYOUT_FRAGMENTSERVERLIST = 12;
    private static final int LAYOUT_FRAGMENTSPLASH = 13;
    private static final int LAYOUT_FRAGMENTWEBVIEW = 14;
    private static final int LAYOUT_LAYOUTAPPBAR = 15;
    private static final int LAYOUT_MAINFRAGMENT = 16;
    private static final int LAYOUT_SERVERLISTITEM = 17;
    private static final int LAYOUT_SLIDEMENU = 18;
    private static final int LAYOUT_SLIDEMENUITEM = 19;
    /**
     * Initial capacity 19 matches the nineteen puts below, so filling the table needs no regrowth;
     * more entries would still fit, only with a resize.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

    static {
        // Keys are the real R.layout ids and values are the dense local numbers; putting a layout
        // id twice keeps only the last value.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_by_pass_item, LAYOUT_APPBYPASSITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_add_time_new, LAYOUT_DIALOGADDTIMENEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_congratulations, LAYOUT_DIALOGCONGRATULATIONS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_connected_info, LAYOUT_DIALOGCONNECTEDINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_disconnect, LAYOUT_DIALOGDISCONNECT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_not_support, LAYOUT_DIALOGNOTSUPPORT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_rewarded_connection_time, LAYOUT_DIALOGREWARDEDCONNECTIONTIME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_speed_testing, LAYOUT_DIALOGSPEEDTESTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.faq_list_item, LAYOUT_FAQLISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_app_by_pass, LAYOUT_FRAGMENTAPPBYPASS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_faq, LAYOUT_FRAGMENTFAQ);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_server_list, LAYOUT_FRAGMENTSERVERLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_splash, LAYOUT_FRAGMENTSPLASH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_web_view, LAYOUT_FRAGMENTWEBVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_app_bar, LAYOUT_LAYOUTAPPBAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_fragment, LAYOUT_MAINFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.server_list_item, LAYOUT_SERVERLISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.slide_menu, LAYOUT_SLIDEMENU);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.slide_menu_item, LAYOUT_SLIDEMENUITEM);
    }

    /**
     * Resolves a single root view. The result is non-null only when layoutId is in the table and
     * the tag matches, null when the layout is unknown, and an exception in every other case.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // For an id not in the table, get returns the default 0, for example any layout from
        // another module, which then skips straight to the final return null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag is read only after the layout is known to belong here, so views from unknown
            // layouts are never required to carry a tag.
            final Object tag = view.getTag();
            // A known layout whose root has no tag cannot be matched to a binding, so this fails
            // loudly instead of returning null and letting the caller try other mappers.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case compares the tag with one literal string using "literal".equals(tag),
            // which also tolerates a tag that is not a String by simply failing the match.
            switch (localizedLayoutId) {
                case LAYOUT_APPBYPASSITEM: {
                    // Worked example: R.layout.app_by_pass_item maps to 1, the tag must be exactly
                    // "layout/app_by_pass_item_0", and then an AppByPassItemBindingImpl is built
                    // from the component and view.
                    if ("layout/app_by_pass_item_0".equals(tag)) {
                        return new AppByPassItemBindingImpl(bindingComponent, view);
                    }
                    // A tagged view whose tag differs from the expected string throws, and the
                    // message includes the received tag so the mismatch is visible in the stack
                    // trace.
                    throw new IllegalArgumentException("The tag for app_by_pass_item is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGADDTIMENEW: {
                    if ("layout/dialog_add_time_new_0".equals(tag)) {
                        return new DialogAddTimeNewBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_add_time_new is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGCONGRATULATIONS: {
                    if ("layout/dialog_congratulations_0".equals(tag)) {
                        return new DialogCongratulationsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_congratulations is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGCONNECTEDINFO: {
                    if ("layout/dialog_connected_info_0".equals(tag)) {
                        return new DialogConnectedInfoBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_connected_info is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGDISCONNECT: {
                    if ("layout/dialog_disconnect_0".equals(tag)) {
                        return new DialogDisconnectBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_disconnect is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGNOTSUPPORT: {
                    if ("layout/dialog_not_support_0".equals(tag)) {
                        return new DialogNotSupportBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_not_support is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGREWARDEDCONNECTIONTIME: {
                    if ("layout/dialog_rewarded_connection_time_0".equals(tag)) {
                        return new DialogRewardedConnectionTimeBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_rewarded_connection_time is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGSPEEDTESTING: {
                    if ("layout/dialog_speed_testing_0".equals(tag)) {
                        return new DialogSpeedTestingBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_speed_testing is invalid. Received: " + tag);
                }
                // R.layout.faq_list_item maps to 9, so a view tagged "layout/faq_list_item_0"
                // yields a FaqListItemBindingImpl, and any other tag throws here.
                case LAYOUT_FAQLISTITEM: {
                    if ("layout/faq_list_item_0".equals(tag)) {
                        return new FaqListItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for faq_list_item is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTAPPBYPASS: {
                    if ("layout/fragment_app_by_pass_0".equals(tag)) {
                        return new FragmentAppByPassBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_app_by_pass is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTFAQ: {
                    if ("layout/fragment_faq_0".equals(tag)) {
                        return new FragmentFaqBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_faq is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTSERVERLIST: {
                    if ("layout/fragment_server_list_0".equals(tag)) {
                        return new FragmentServerListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_server_list is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTSPLASH: {
                    if ("layout/fragment_splash_0".equals(tag)) {
                        return new FragmentSplashBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_splash is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTWEBVIEW: {
                    if ("layout/fragment_web_view_0".equals(tag)) {
                        return new FragmentWebViewBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_web_view is invalid. Received: " + tag);
                }
                case LAYOUT_LAYOUTAPPBAR: {
                    if ("layout/layout_app_bar_0".equals(tag)) {
                        return new LayoutAppBarBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_app_bar is invalid. Received: " + tag);
                }
                // A layout that maps to 16 needs the tag "layout/main_fragment_0", and on a match
                // a MainFragmentBindingImpl is returned for the given view.
                case LAYOUT_MAINFRAGMENT: {
                    if ("layout/main_fragment_0".equals(tag)) {
                        return new MainFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for main_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_SERVERLISTITEM: {
                    if ("layout/server_list_item_0".equals(tag)) {
                        return new ServerListItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for server_list_item is invalid. Received: " + tag);
                }
                case LAYOUT_SLIDEMENU: {
                    if ("layout/slide_menu_0".equals(tag)) {
                        return new SlideMenuBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for slide_menu is invalid. Received: " + tag);
                }
                // The last case handles local number 19, the highest value put in the table, so
                // every number the lookup can return has a case.
                case LAYOUT_SLIDEMENUITEM: {
                    if ("layout/slide_menu_item_0".equals(tag)) {
                        return new SlideMenuItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for slide_menu_item is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the lookup gave 0; every known layout either returns a binding or
        // throws inside the switch.
        return null;
    }

    /**
     * Overload for layouts inflated into several root views, where the tag is taken from the first
     * view.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read, which avoids an
        // ArrayIndexOutOfBoundsException.
        if (views == null || views.length == 0) {
            return null;
        }
        // Uses the same 0-for-missing rule as the single-view overload, so unknown layout ids skip
        // the tag check.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // For a known layout only views[0] is inspected, and a missing tag there throws just
            // as in the single-view path.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // No layout in this table is resolved from multiple roots, so after the tag check this
        // overload returns null for every input.
        return null;
    }

    /**
     * Lists other mappers for the framework to consult alongside this one, here a single base
     * adapters mapper from the data binding library.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 matches the single mapper added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        // A new list and a new mapper instance are created on each call, so callers get their own
        // list to keep.
        return result;
    }
}
