package app.ads;

import android.app.Activity;

import admob.FullScreenContentCallback;

/** Stand-in for the Google Mobile Ads SDK's interstitial: a blank ad that runs its callbacks. */
public class InterstitialAd {
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Runs the callbacks in the order a real ad does: shown, impression, dismissed. */
    public void show(Activity activity) {
        if (callback != null) {
            callback.e();
            callback.d();
            callback.b();
        }
    }
}
