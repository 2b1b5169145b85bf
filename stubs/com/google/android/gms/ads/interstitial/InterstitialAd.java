package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.ads.InterstitialAdLoader;

/** Stand-in for the Google Mobile Ads SDK's interstitial: a blank ad that runs its callbacks. */
public class InterstitialAd {
    private FullScreenContentCallback callback;

    /** The SDK's load entry: runs InterstitialAdLoader. */
    public static void load(Context context, String adUnitId, AdRequest request, AdLoadCallback callback) {
        new InterstitialAdLoader(context, adUnitId, request, callback).run();
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Runs the callbacks in the order a real ad does: shown, impression, dismissed. */
    public void show(Activity activity) {
        // Nothing appears and callbacks run inside this call, unlike the SDK.
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
            callback.onAdDismissedFullScreenContent();
        }
    }
}
