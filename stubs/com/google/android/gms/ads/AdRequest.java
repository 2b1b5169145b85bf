package com.google.android.gms.ads;

import android.os.Bundle;

/** Stand-in for the Google Mobile Ads SDK's ad request (the SDK is not served): a plain payload. */
public class AdRequest {
    private final Bundle request = new Bundle();

    public Bundle getRequest() {
        return request;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
