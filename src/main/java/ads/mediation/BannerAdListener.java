/*
 * Receives banner events from a mediation banner adapter: load success or failure, clicks, opening
 * and closing, and named app events with a data string. Each callback names the adapter that
 * reported it.
 */
package ads.mediation;

import com.google.android.gms.ads.mediation.MediationBannerAdapter;

import adcore.AdError;

public interface BannerAdListener {
    void onBannerLoaded(MediationBannerAdapter adapter);

    void onBannerFailedToLoad(MediationBannerAdapter adapter, AdError error);

    void onBannerClicked(MediationBannerAdapter adapter);

    void onBannerAppEvent(MediationBannerAdapter adapter, String eventName, String data);

    void onBannerOpened(MediationBannerAdapter adapter);

    void onBannerClosed(MediationBannerAdapter adapter);
}
