package ads.mediation;

/**
 * Listener for ad presentation state changes.
 */
public interface AdPresentationListener extends AdLifecycleListener {
    /**
     * Presented and dismissed pair alongside the inherited opened and closed callbacks.
     */
    void onAdPresented();

    void onAdDismissed();
}
