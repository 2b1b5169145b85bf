package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

/**
 * Stand-in for the IronSource SDK's interstitials: no network. A load answers on the main looper
 * with a blank ad; a show runs opened, show succeeded and closed, or show failed with an
 * invalid-request error for no placement.
 */
public final class IronSource {
    private static LevelPlayInterstitialListener listener;
    private static boolean ready;

    private IronSource() {
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    public static void loadInterstitial() {
        // Unlike the SDK, nothing is fetched; the ad is ready on the next main-looper turn.
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            if (listener != null) listener.onAdReady(new AdInfo());
        });
    }

    public static boolean isInterstitialReady() {
        return ready;
    }

    public static void showInterstitial(String placement) {
        if (listener == null) return;
        AdInfo info = new AdInfo();
        if (!ready || placement == null || placement.isEmpty()) {
            listener.onAdShowFailed(new IronSourceError(IronSourceError.ERROR_CODE_INVALID_REQUEST, "Invalid placement or no ad"), info);
            return;
        }
        ready = false;
        listener.onAdOpened(info);
        listener.onAdShowSucceeded(info);
        listener.onAdClosed(info);
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
