/*
 * Names the splash screen layout resource id as a constant.
 */
package res;

import nu.taltatia.bar.R;

public abstract class Layouts {
    public static final int splashScreen = R.layout.splash_screen;
}
