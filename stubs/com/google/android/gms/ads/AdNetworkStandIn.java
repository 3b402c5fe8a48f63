// Stand-in for the ad network (Google Mobile Ads) behind CiaoAdPresenterWrapper. No network: an ad
// of any format loads after a short delay; shown, it covers the activity with a plain box for a
// moment, then rewards (format "rewarded") and closes by itself. Callbacks run on the main looper.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.rewarded.RewardItem;

public final class AdNetworkStandIn {
    /** Time from load() to onLoaded, and from onShown to onRewarded/onClosed. */
    public static final long LOAD_DELAY_MS = 300L, SHOW_DURATION_MS = 1000L;

    public interface LoadCallback {
        void onLoaded(String format);
    }

    public interface ShowCallback {
        void onShown();

        /** Only for the "rewarded" format, right before onClosed. */
        void onRewarded(RewardItem item);

        void onClosed();
    }

    private static final RewardItem REWARD = new RewardItem() {
        @Override public int getAmount() { return 1; }

        @Override public String getType() { return "reward"; }
    };

    private AdNetworkStandIn() {}

    /** Loads one ad of the format ("interstitial", "rewarded", "native"). */
    public static void load(String format, LoadCallback callback) {
        // Every load succeeds after LOAD_DELAY_MS; loads in Google Mobile Ads can also fail,
        // through onAdFailedToLoad.
        new Handler(Looper.getMainLooper()).postDelayed(() -> callback.onLoaded(format), LOAD_DELAY_MS);
    }

    /** Shows a loaded full-screen ad over the activity's content. */
    public static void show(Activity activity, String format, ShowCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        // Nothing checks that load() ran first; in Google Mobile Ads, show is called on the loaded
        // ad object.
        main.post(() -> {
            ViewGroup content = activity.findViewById(android.R.id.content);
            View ad = nativeView(activity);
            ad.setClickable(true);
            if (content != null) {
                content.addView(ad, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            callback.onShown();
            main.postDelayed(() -> {
                if (content != null) content.removeView(ad);
                if ("rewarded".equalsIgnoreCase(format)) callback.onRewarded(REWARD);
                callback.onClosed();
            }, SHOW_DURATION_MS);
        });
    }

    /** A native ad's view: a solid coloured box with the word "Ad". */
    public static View nativeView(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF607D8B);
        view.setMinHeight((int) (120 * context.getResources().getDisplayMetrics().density));
        return view;
    }
}
