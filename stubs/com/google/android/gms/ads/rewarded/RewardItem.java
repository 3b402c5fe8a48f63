// Stand-in for the ad network's (Google Mobile Ads) reward description, handed to
// AdNetworkStandIn.ShowCallback.onRewarded when a rewarded ad has been watched.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
