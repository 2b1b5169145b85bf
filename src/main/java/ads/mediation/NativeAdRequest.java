/*
 * Native-format request that forwards the common fields to BaseAdRequest. It also carries an
 * AdapterConfig that callers can read back through getAdapterConfig.
 */
package ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import adcore.AdapterConfig;

/**
 * Native ad request.
 */
public class NativeAdRequest extends BaseAdRequest {
    private final AdapterConfig adapterConfig;

    public NativeAdRequest(Context context, String adUnitId, Bundle adRequest,
                           Bundle receivedAdData, boolean isShowing,
                           Location location, int primaryTag, int secondaryTag, String format,
                           AdapterConfig config, String docHeight) {
        super(context, adUnitId, adRequest, receivedAdData, isShowing, location, primaryTag, secondaryTag, format, docHeight);
        this.adapterConfig = config;
    }

    public AdapterConfig getAdapterConfig() {
        return adapterConfig;
    }
}
