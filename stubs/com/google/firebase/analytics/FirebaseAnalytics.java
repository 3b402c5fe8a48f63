// Stand-in for Firebase Analytics (com.google.firebase.analytics) and the small part of its Task
// API that the app uses. No backend: the user id and events go to android.util.Log, and the app
// instance id is a UUID made once and kept in SharedPreferences.
package com.google.firebase.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private final Context context;

    private FirebaseAnalytics(Context context) { this.context = context; }

    public static FirebaseAnalytics getInstance(Context context) {
        // Makes a new object on every call, while Firebase returns one shared instance.
        return new FirebaseAnalytics(context.getApplicationContext());
    }

    /**
     * Only logs the id, while Firebase attaches it to later events.
     */
    public void setUserId(String id) { Log.d(TAG, "user id: " + id); }

    /**
     * Only logs, while Firebase queues the event for upload.
     */
    public void logEvent(String name, Bundle params) {
        Log.d(TAG, "event: " + name + (params == null ? "" : " " + params));
    }

    /** The id is delivered to the listeners on the main looper. */
    public Task<String> getAppInstanceId() {
        SharedPreferences prefs = context.getSharedPreferences("firebase_analytics", Context.MODE_PRIVATE);
        String id;
        synchronized (FirebaseAnalytics.class) {
            id = prefs.getString("app_instance_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("app_instance_id", id).apply();
            }
        }
        return new Task<>(id);
    }

    public interface OnSuccessListener<T> {
        void onSuccess(T result);
    }

    /** An already finished result. */
    public static final class Task<T> {
        private final T result;

        Task(T result) { this.result = result; }

        public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
            return this;
        }
    }
}
