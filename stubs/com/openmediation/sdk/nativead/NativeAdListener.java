package com.openmediation.sdk.nativead;

import com.openmediation.sdk.utils.error.Error;

/** Stand-in for OpenMediation's native ad listener. */
public interface NativeAdListener {
    void onNativeAdLoaded(String placementId, AdInfo info);

    void onNativeAdLoadFailed(String placementId, Error error);

    void onNativeAdImpression(String placementId, AdInfo info);

    void onNativeAdClicked(String placementId, AdInfo info);
}
