/*
 * Extends ad capabilities with a native asset map, overlay and video flags, and AdChoices
 * accessors.
 */
package ads.mediation;

import java.util.Map;

import adformats.ExtraInfoProvider;

public interface NativeAdContent extends AdCapabilities {
    Map getAssets();

    boolean isOverlayAvailable();

    com.google.android.gms.ads.nativead.b_2 getAdChoicesInfo();

    boolean hasVideoContent();

    ExtraInfoProvider getAdChoices();
}
