package admob;

import android.content.Context;

/** Stand-in for the Google Mobile Ads SDK's AdView. */
public final class AdView extends AdViewBase {
    public AdView(Context context) {
        super(context);
    }
}
