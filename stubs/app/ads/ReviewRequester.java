package app.ads;

import android.content.Context;

import admob.AdRequestProvider;

/** Stand-in for the Google Mobile Ads SDK's interstitial load entry: runs InterstitialAdLoader. */
public final class ReviewRequester {
    private ReviewRequester() {
    }

    public static void request(Context context, String adUnitId, AdRequestProvider request, AdLoadCallback callback) {
        new InterstitialAdLoader(context, adUnitId, request, callback).run();
    }
}
