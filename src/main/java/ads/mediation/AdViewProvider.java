/*
 * Single-method contract for supplying the Android View that shows an ad.
 */
package ads.mediation;

import android.view.View;

public interface AdViewProvider {
    View getAdView();
}
