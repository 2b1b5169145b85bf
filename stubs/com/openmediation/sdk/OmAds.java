package com.openmediation.sdk;

import android.app.Activity;

/** Stand-in for the OpenMediation SDK's lifecycle hooks: nothing to pause or resume. */
public final class OmAds {
    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
