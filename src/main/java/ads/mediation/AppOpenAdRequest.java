/*
 * Ad request for the app-open format that passes the ten common request fields unchanged to
 * BaseAdRequest and also keeps a Bg object.
 */
package ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.internal.ads.Bg;

/**
 * App open ad request configuration.
 */
public class AppOpenAdRequest extends BaseAdRequest {
    private final Bg adConfig;

    public AppOpenAdRequest(Context context, String adUnitId, Bundle adRequest,
                            Bundle receivedAdData, boolean isShowing,
                            Location location, int primaryTag, int secondaryTag, String format,
                            String docHeight, Bg config) {
        super(context, adUnitId, adRequest, receivedAdData, isShowing, location, primaryTag, secondaryTag, format, docHeight);
        // The Bg object is set once here, in a final field, and this class offers no accessor for
        // it.
        this.adConfig = config;
    }
}
