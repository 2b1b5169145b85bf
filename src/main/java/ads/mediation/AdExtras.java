/*
 * Holds an ad configuration and a Bundle of extras; only the Bundle has a getter, which returns
 * the stored reference itself.
 */
package ads.mediation;

import android.os.Bundle;

import adcore.AdConfig;

/**
 * Extra configuration for adapters.
 */
public class AdExtras {
    private final AdConfig config;
    private final Bundle extrasBundle;

    public AdExtras(AdConfig config, Bundle extrasBundle) {
        this.config = config;
        this.extrasBundle = extrasBundle;
    }

    public Bundle getExtrasBundle() {
        return extrasBundle;
    }
}
