package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the Google Mobile Ads SDK's initializer: nothing to start. */
public final class MobileAds {
    /**
     * Starts nothing, unlike the SDK.
     */
    public static void initialize(Context context) {
    }
}
