/*
 * Adds a single impression callback to the base ad lifecycle listener.
 */
package ads.mediation;

public interface AdImpressionListener extends AdLifecycleListener {
    void onAdImpression();
}
