package ads.mediation;

/**
 * Listener interface for immersive mode changes.
 */
public interface ImmersiveModeListener {

    /**
     * Called when the immersive mode state changes.
     *
     * @param isImmersive true if entering immersive mode, false otherwise
     */
    void onImmersiveModeUpdated(boolean isImmersive);
}
