package com.openmediation.sdk.interstitial;

import android.os.Handler;
import android.os.Looper;

import com.openmediation.sdk.utils.error.Error;
import com.openmediation.sdk.utils.model.Scene;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for OpenMediation's interstitials: no network. A load makes a blank ad available on
 * the main looper; a show runs showed and closed, or show failed when nothing is loaded.
 */
public final class InterstitialAd {
    private static final List<InterstitialAdListener> LISTENERS = new ArrayList<>();
    private static boolean ready;

    private InterstitialAd() {
    }

    public static void setAdListener(InterstitialAdListener listener) {
        if (!LISTENERS.contains(listener)) LISTENERS.add(listener);
    }

    public static void removeAdListener(InterstitialAdListener listener) {
        LISTENERS.remove(listener);
    }

    public static boolean isReady() {
        return ready;
    }

    public static void loadAd() {
        // Nothing is fetched, unlike the SDK; the ad is ready on the next main-looper turn.
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            for (InterstitialAdListener listener : new ArrayList<>(LISTENERS)) listener.onInterstitialAdAvailabilityChanged(true);
        });
    }

    public static void showAd() {
        Scene scene = new Scene();
        for (InterstitialAdListener listener : new ArrayList<>(LISTENERS)) {
            if (!ready) {
                listener.onInterstitialAdShowFailed(scene, new Error(Error.INVALID_REQUEST, "No ad loaded"));
            } else {
                listener.onInterstitialAdShowed(scene);
                listener.onInterstitialAdClosed(scene);
            }
        }
        ready = false;
    }
}
