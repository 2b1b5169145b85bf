/*
 * Adds shown and failed-with-error callbacks to the base lifecycle listener.
 */
package ads.mediation;

import adcore.AdError;

public interface AdShownListener extends AdLifecycleListener {
    void onAdShown();

    void onAdFailed(AdError error);
}
