package ads.mediation;

import java.util.Set;

/**
 * Defines the capabilities of an ad format.
 */
public interface AdCapabilities {
    /**
     * Returns a raw int code; its meaning is set by each implementer.
     */
    int getType();

    boolean supportsVideo();

    boolean supportsOverlay();

    Set getSupportedTypes();
}
