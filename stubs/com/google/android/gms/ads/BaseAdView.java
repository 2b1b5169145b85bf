package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the Google Mobile Ads SDK's banner view: it holds its size and unit, shows no ad. */
public abstract class BaseAdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Loads nothing, unlike the SDK, which fetches an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
