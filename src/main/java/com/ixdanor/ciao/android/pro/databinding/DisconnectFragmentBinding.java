/*
 * Holds the disconnect screen's LinearLayout root together with a server icon and info text, a
 * state label, an operate button, a server container and a top icon. It is not a ViewDataBinding.
 * Its constructor is private, so inflate is the only way to get one.
 */
package com.ixdanor.ciao.android.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdanor.ciao.android.pro.R;
import com.ixdanor.ciao.android.view.MainOperateButton;

/** View binding of R.layout.disconnect_fragment. */
public final class DisconnectFragmentBinding {
    private final LinearLayout rootView;
    public final ImageView cookieServerIcon, cookieTopNegative;
    public final TextView cookieServerInfo, connectionStateTextView;
    public final MainOperateButton cookieOperate;
    public final LinearLayout cookieServerParent;

    private DisconnectFragmentBinding(LinearLayout root) {
        rootView = root;
        cookieServerIcon = root.findViewById(R.id.cookie_server_icon);
        cookieServerInfo = root.findViewById(R.id.cookie_server_info);
        cookieOperate = root.findViewById(R.id.cookie_operate);
        connectionStateTextView = root.findViewById(R.id.connection_state_text_view);
        cookieServerParent = root.findViewById(R.id.cookie_server_parent);
        cookieTopNegative = root.findViewById(R.id.cookie_top_negative);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static DisconnectFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with false keeps the parent's layout params for the root but leaves
        // attachment to the step below, so the binding always wraps the layout root.
        View root = inflater.inflate(R.layout.disconnect_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DisconnectFragmentBinding((LinearLayout) root);
    }
}
