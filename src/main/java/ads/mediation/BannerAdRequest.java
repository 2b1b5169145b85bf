/*
 * Banner-format request that adds nothing to BaseAdRequest; its constructor forwards all ten
 * arguments in the same order.
 */
package ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

/**
 * Banner ad request.
 */
public class BannerAdRequest extends BaseAdRequest {
    public BannerAdRequest(Context context, String adUnitId, Bundle adRequest,
                           Bundle receivedAdData, boolean isShowing,
                           Location location, int primaryTag, int secondaryTag, String format,
                           String docHeight) {
        // The argument order must match the base constructor, with docHeight last.
        super(context, adUnitId, adRequest, receivedAdData, isShowing, location, primaryTag, secondaryTag, format, docHeight);
    }
}
