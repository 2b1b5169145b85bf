/*
 * Aliases one colour resource id from the generated R class as a constant.
 */
package app.common;

import nu.taltatia.bar.R;

public abstract class Colors {
    public static final int TINT = R.color.action_icon_tint;
}
