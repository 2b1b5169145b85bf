/*
 * Names the splash background view id as a constant.
 */
package res;

import nu.taltatia.bar.R;

public abstract class Ids {
    public static final int splashBackground = R.id.splash_background;
}
