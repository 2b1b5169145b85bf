package com.openmediation.sdk.nativead;

/** Stand-in for OpenMediation's native ad info: a blank ad for one placement. */
public final class AdInfo {
    public final String placementId;

    public AdInfo(String placementId) {
        this.placementId = placementId;
    }
}
