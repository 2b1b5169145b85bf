/*
 * Captures an interstitial ad load's inputs and performs the load when run as a Runnable.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.Gn;
import com.google.android.gms.internal.ads.Sj;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;

public final class InterstitialAdLoader implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final AdRequest adRequest;
    public final AdLoadCallback callback;

    public InterstitialAdLoader(Context context, String adUnitId, AdRequest adRequest, AdLoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            // Calls f on a new Sj built from the context and ad unit id; an IllegalStateException
            // goes to Gn.c(context).a tagged "InterstitialAd.load" instead of propagating.
            new Sj(context, adUnitId).f(adRequest.getRequest(), callback);
        } catch (IllegalStateException e) {
            Gn.c(context).a(e, "InterstitialAd.load");
        }
    }
}
