/*
 * Receives interstitial events from a mediation adapter. Failure is reported in two forms, a raw
 * int error code or an AdError, alongside open, close and left-application events.
 */
package ads.mediation;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;

import adcore.AdError;

public interface InterstitialAdListener {
    void onInterstitialFailed(MediationInterstitialAdapter adapter, int errorCode);

    void onInterstitialFailedToLoad(MediationInterstitialAdapter adapter, AdError error);

    void onInterstitialOpened(MediationInterstitialAdapter adapter);

    void onInterstitialClosed(MediationInterstitialAdapter adapter);

    void onInterstitialLeftApplication(MediationInterstitialAdapter adapter);
}
