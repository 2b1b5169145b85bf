package ads.mediation;

/**
 * Base interface for ad lifecycle listeners.
 */
public interface AdLifecycleListener {
    /**
     * Every sub-listener inherits these four callbacks on top of its own.
     */
    void onAdOpened();

    void onAdClosed();

    void onAdLeftApplication();

    void onAdLoaded();
}
