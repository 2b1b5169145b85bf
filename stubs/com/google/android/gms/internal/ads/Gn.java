package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Google Mobile Ads SDK's internal error reporter: it only logs. */
public final class Gn {
    public static Gn c(Context context) {
        return new Gn();
    }

    public void a(Throwable throwable, String tag) {
        Log.w("Ads", tag, throwable);
    }
}
