package com.ironsource.mediationsdk.adunit.adapter.utility;

/** Stand-in for IronSource's ad info: a blank ad from no network. */
public final class AdInfo {
    public String getAdNetwork() {
        // Fixed here, unlike the SDK.
        return "none";
    }
}
