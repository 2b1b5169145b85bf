package ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

/**
 * Rewarded ad request configuration.
 */
public class RewardedAdRequest extends BaseAdRequest {
    /**
     * Rewarded-format request that adds no fields of its own. It forwards all ten arguments
     * unchanged and in the same order to BaseAdRequest, with docHeight last.
     */
    public RewardedAdRequest(Context context, String adUnitId, Bundle adRequest,
                             Bundle receivedAdData, boolean isShowing,
                             Location location, int primaryTag, int secondaryTag, String format,
                             String docHeight) {
        super(context, adUnitId, adRequest, receivedAdData, isShowing, location, primaryTag, secondaryTag, format, docHeight);
    }
}
