/*
 * Extends the base lifecycle callbacks with primary load, failure, click and close events.
 */
package ads.mediation;

import adcore.AdError;

/**
 * Listener for ad dismiss events.
 */
public interface AdDismissListener extends AdLifecycleListener {
    void onAdLoadedPrimary();

    void onAdFailedPrimary(AdError error);

    void onAdClickedPrimary();

    void onAdClosedPrimary();
}
