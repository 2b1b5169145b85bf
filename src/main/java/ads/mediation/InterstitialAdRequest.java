/*
 * Interstitial-format request that adds no fields or behaviour to BaseAdRequest.
 */
package ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

/**
 * Standard interstitial ad request.
 */
public class InterstitialAdRequest extends BaseAdRequest {
    public InterstitialAdRequest(Context context, String adUnitId, Bundle adRequest,
                                 Bundle receivedAdData, boolean isShowing,
                                 Location location, int primaryTag, int secondaryTag, String format,
                                 String docHeight) {
        // The constructor forwards all ten arguments in the base order, with docHeight last.
        super(context, adUnitId, adRequest, receivedAdData, isShowing, location, primaryTag, secondaryTag, format, docHeight);
    }
}
