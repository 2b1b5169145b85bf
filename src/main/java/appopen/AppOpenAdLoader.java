/*
 * Runnable that starts one app-open ad load with the context, ad unit id, request data and load
 * callback given at construction. It constructs an nc from these values and calls its a method. An
 * IllegalStateException thrown there is not rethrown; it goes with the label "AppOpenAd.load" to
 * the a method of the object Gn.c(context) returns.
 */
package appopen;

import android.content.Context;

import com.google.android.gms.internal.ads.Gn;
import com.google.android.gms.internal.ads.nc;

import admob.AdRequestProvider;

public final class AppOpenAdLoader implements Runnable {
    public final Context context;
    public final AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public final String adUnitId;
    public final AdRequestProvider adRequest;

    public AppOpenAdLoader(Context context, String adUnitId, AdRequestProvider adRequest, AppOpenAd.AppOpenAdLoadCallback loadCallback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.loadCallback = loadCallback;
    }

    @Override // Runnable
    public final void run() {
        Context context = this.context;
        String adUnitId = this.adUnitId;
        AdRequestProvider adRequest = this.adRequest;
        AppOpenAd.AppOpenAdLoadCallback loadCallback = this.loadCallback;
        try {
            // The request data is read from the provider only when run executes, not at
            // construction.
            new nc(context, adUnitId, adRequest.getRequestData(), loadCallback).a();
        } catch (IllegalStateException e) {
            Gn.c(context).a(e, "AppOpenAd.load");
        }
    }
}
