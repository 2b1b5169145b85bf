/*
 * Exposes a single fixed int constant, themeColorPrimary.
 */
package rating;

public abstract class Colors {
    public static final int themeColorPrimary = 2131099779;
}
