package com.ixdanor.ciao.android.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import com.google.android.gms.ads.AdNetworkStandIn;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.ixdanor.ciao.android.ads.constant.AdFormat;
import com.ixdanor.ciao.android.adsproxy.RewardedAdShowListener;
import com.ixdanor.ciao.android.utils.common.LogUtils;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import kotlin.Pair;

/**
 * The app's ads: one interstitial, one rewarded and one native ad kept loaded through the ad
 * network stand-in. A shown ad is used up and the next one loads once it closes; a clicked native
 * ad is dropped (and replaced) by {@link #destroyClickedNativeAd()}. Main thread only.
 */
public final class CiaoAdPresenterWrapper {
    private static final String TAG = "CiaoAdPresenterWrapper";
    private static final CiaoAdPresenterWrapper instance = new CiaoAdPresenterWrapper();

    private final Set<AdFormat> loaded = EnumSet.noneOf(AdFormat.class);
    private final Set<AdFormat> loading = EnumSet.noneOf(AdFormat.class);
    private final Map<AdFormat, List<Runnable>> onLoadedCallbacks = new EnumMap<>(AdFormat.class);
    private final MutableLiveData<Pair<Boolean, Boolean>> onAdConfigRequested = new MutableLiveData<>();
    private final MutableLiveData<Boolean> nativeAdLoad = new MutableLiveData<>(false);
    private boolean nativeAdClicked;

    private CiaoAdPresenterWrapper() {
    }

    public static CiaoAdPresenterWrapper getInstance() {
        return instance;
    }

    /** Starts loading every format; the ad config (show while disconnected, while connected) is (true, true). */
    public void init(Context context) {
        load(AdFormat.INTERSTITIAL, null);
        load(AdFormat.REWARDED, null);
        load(AdFormat.NATIVE, null);
        onAdConfigRequested.postValue(new Pair<>(true, true));
    }

    public boolean isLoadedExceptNative(AdFormat format) {
        return format != AdFormat.NATIVE && loaded.contains(format);
    }

    /** Loads an ad of the format unless one is loaded or loading; onLoaded runs once one is ready. */
    public void loadAdExceptNative(AdFormat format, @Nullable Runnable onLoaded, String placement) {
        if (format == AdFormat.NATIVE) return;
        LogUtils.INSTANCE.d(TAG, "load " + format + " for " + placement);
        load(format, onLoaded);
    }

    /** Records that the placement is about to show an ad of the format. */
    public void logToShow(AdFormat format, String placement) {
        LogUtils.INSTANCE.d(TAG, "to show " + format + " at " + placement + ", loaded: " + loaded.contains(format));
    }

    /**
     * Shows the loaded interstitial or rewarded ad; without one the listener gets onAdFailToShow.
     * The ad is used up at once and a new one loads after it closes.
     */
    public void showAdExceptNative(AdFormat format, String placement, @Nullable RewardedAdShowListener listener,
                                   Activity activity) {
        if (!isLoadedExceptNative(format)) {
            if (listener != null) listener.onAdFailToShow(-1, format + " ad not loaded");
            return;
        }
        loaded.remove(format);
        LogUtils.INSTANCE.d(TAG, "show " + format + " at " + placement);
        AdNetworkStandIn.show(activity, networkName(format), new AdNetworkStandIn.ShowCallback() {
            @Override
            public void onShown() {
                if (listener != null) listener.onAdShown();
            }

            @Override
            public void onRewarded(RewardItem item) {
                if (listener != null) listener.onRewarded(item);
            }

            @Override
            public void onClosed() {
                load(format, null);
                if (listener != null) listener.onAdClosed();
            }
        });
    }

    /** Drops the native ad once its view was clicked, and loads another. */
    public void destroyClickedNativeAd() {
        if (!nativeAdClicked) return;
        nativeAdClicked = false;
        loaded.remove(AdFormat.NATIVE);
        nativeAdLoad.setValue(false);
        load(AdFormat.NATIVE, null);
    }

    public LiveData<Pair<Boolean, Boolean>> getOnAdConfigRequestedLiveData() {
        return onAdConfigRequested;
    }

    /** True while a native ad is loaded. */
    public LiveData<Boolean> getNativeAdLoadLiveData() {
        return nativeAdLoad;
    }

    public boolean isNativeAdLoaded() {
        return loaded.contains(AdFormat.NATIVE);
    }

    /** The loaded native ad's view for the parent (null when none is loaded). */
    @Nullable
    public View getNativeAdMediumView(String placement, ViewGroup parent, @Nullable Runnable onClicked) {
        if (!isNativeAdLoaded()) return null;
        View view = AdNetworkStandIn.nativeView(parent.getContext());
        view.setOnClickListener(v -> {
            LogUtils.INSTANCE.d(TAG, "native ad clicked at " + placement);
            nativeAdClicked = true;
            if (onClicked != null) onClicked.run();
        });
        return view;
    }

    private void load(AdFormat format, @Nullable Runnable onLoaded) {
        if (loaded.contains(format)) {
            if (onLoaded != null) onLoaded.run();
            return;
        }
        if (onLoaded != null) onLoadedCallbacks.computeIfAbsent(format, f -> new ArrayList<>()).add(onLoaded);
        if (!loading.add(format)) return;
        AdNetworkStandIn.load(networkName(format), name -> {
            loading.remove(format);
            loaded.add(format);
            if (format == AdFormat.NATIVE) nativeAdLoad.setValue(true);
            List<Runnable> callbacks = onLoadedCallbacks.remove(format);
            if (callbacks != null) for (Runnable r : callbacks) r.run();
        });
    }

    private static String networkName(AdFormat format) {
        return format.name().toLowerCase(Locale.ROOT);
    }
}
