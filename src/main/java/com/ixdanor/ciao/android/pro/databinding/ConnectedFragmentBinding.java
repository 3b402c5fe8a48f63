/*
 * Holds the root LinearLayout and looks up, once by id, the hour, minute and second fields, the
 * upload and download figures, the country views, the operate button and the cards. It is not a
 * ViewDataBinding. Its fields are final and fixed at construction, and any id absent from the
 * layout leaves its field null. The constructor is private, so instances come only from inflate.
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

/** View binding of R.layout.connected_fragment. */
public final class ConnectedFragmentBinding {
    private final LinearLayout rootView;
    public final TextView timeHour, timeMinute, timeSecond, cookieUploadNum, cookieUploadUnit,
            cookieDownloadNum, cookieDownloadUnit, countryLabel, cookieAddTime, cookieFixCard;
    public final ImageView countryTop;
    public final MainOperateButton cookieOperate;
    public final LinearLayout cookieServerCard;

    private ConnectedFragmentBinding(LinearLayout root) {
        rootView = root;
        timeHour = root.findViewById(R.id.time_hour);
        timeMinute = root.findViewById(R.id.time_minute);
        timeSecond = root.findViewById(R.id.time_second);
        cookieUploadNum = root.findViewById(R.id.cookie_upload_num);
        cookieUploadUnit = root.findViewById(R.id.cookie_upload_unit);
        cookieDownloadNum = root.findViewById(R.id.cookie_download_num);
        cookieDownloadUnit = root.findViewById(R.id.cookie_download_unit);
        countryTop = root.findViewById(R.id.country_top);
        countryLabel = root.findViewById(R.id.country_label);
        cookieOperate = root.findViewById(R.id.cookie_operate);
        cookieServerCard = root.findViewById(R.id.cookie_server_card);
        cookieAddTime = root.findViewById(R.id.cookie_add_time);
        cookieFixCard = root.findViewById(R.id.cookie_fix_card);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ConnectedFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but false lets the parent generate layout params for the root,
        // while this method, not the inflater, decides whether to attach.
        View root = inflater.inflate(R.layout.connected_fragment, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null; the returned binding still
            // wraps the layout root rather than the parent.
            parent.addView(root);
        }
        return new ConnectedFragmentBinding((LinearLayout) root);
    }
}
