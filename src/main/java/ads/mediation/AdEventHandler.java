/*
 * Callback pair: one maps a result to an object, one receives ad errors.
 */
package ads.mediation;

import adcore.AdError;

public interface AdEventHandler {
    Object processResult(Object result);

    void onError(AdError error);
}
