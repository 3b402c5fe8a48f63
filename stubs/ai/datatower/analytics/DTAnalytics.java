// Stand-in for the DataTower analytics SDK (ai.datatower.analytics). No backend: it keeps the
// Firebase app instance id it is handed and logs it.
package ai.datatower.analytics;

import android.util.Log;

public final class DTAnalytics {
    private static volatile String firebaseAppInstanceId;

    private DTAnalytics() {}

    public static void setFirebaseAppInstanceId(String id) {
        firebaseAppInstanceId = id;
        Log.d("DTAnalytics", "Firebase app instance id: " + firebaseAppInstanceId);
    }
}
