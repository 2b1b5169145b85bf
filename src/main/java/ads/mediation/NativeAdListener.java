/*
 * Receives native ad events from a mediation adapter. Besides load, click, impression, open and
 * failure, it offers three ways to deliver the ad: an hh object, an hh object plus an external id
 * string, or a MappedAdData that holds the ad's assets.
 */
package ads.mediation;

import com.google.android.gms.ads.mediation.MediationNativeAdapter;
import com.google.android.gms.internal.ads.hh;

import adcore.AdError;

public interface NativeAdListener {
    void onNativeAdLoaded(MediationNativeAdapter adapter);

    void onNativeAdClicked(MediationNativeAdapter adapter);

    void onNativeAdImpression(MediationNativeAdapter adapter);

    void onNativeAdFailed(MediationNativeAdapter adapter, AdError error);

    void onNativeAdMapped(MediationNativeAdapter adapter, hh ad);

    void onNativeAdMappedWithId(MediationNativeAdapter adapter, hh ad, String externalId);

    void onNativeAdDataReady(MediationNativeAdapter adapter, MappedAdData mappedData);

    void onNativeAdOpened(MediationNativeAdapter adapter);
}
