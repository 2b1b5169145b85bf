/*
 * Holds the splash background view id as a named constant.
 */
package rating;

import nu.taltatia.bar.R;

public abstract class ViewIds {
    public static final int splashBackground = R.id.splash_background;
}
