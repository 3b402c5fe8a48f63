package com.ixdanor.ciao.android.adsproxy;

import com.google.android.gms.ads.rewarded.RewardItem;

/** Callbacks of a shown full-screen ad; only onAdClosed is required, so a lambda serves as it. */
public interface RewardedAdShowListener {
    void onAdClosed();

    default void onAdShown() {
    }

    default void onAdClicked() {
    }

    default void onAdFailToShow(int errorCode, String msg) {
    }

    default void onRewarded(RewardItem item) {
    }
}
