// Stand-in for the device utilities library (com.iromet.common.utils): a device id that is a
// UUID made on first use and kept in SharedPreferences.
package com.iromet.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class DeviceUtils {
    private DeviceUtils() {}

    public static synchronized String getUid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device_utils", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }
}
