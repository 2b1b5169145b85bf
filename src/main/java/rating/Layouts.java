/*
 * Holds the open-ad splash layout resource id as a named constant.
 */
package rating;

import nu.taltatia.bar.R;

public abstract class Layouts {
    public static final int splashScreenOpenAd = R.layout.splash_screen_open_ad;
}
