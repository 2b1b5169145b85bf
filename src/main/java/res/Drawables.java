/*
 * Gives drawable resource ids constant names, so other code can pick action icons, category icons
 * and the popup background without naming the generated resource class. Each field just copies one
 * resource id; nothing is loaded or checked here. The action icons run from minus three to 33,
 * then 36 and 42, and the category icons are 0, 1, 2 and 4, so a caller that builds a number in
 * one of the gaps has no constant to map it to.
 */
package res;

import nu.taltatia.bar.R;

public abstract class Drawables {
    /**
     * Negative numbers come first; the Minus in each name matches the m in its resource name.
     */
    public static final int actionIconMinus3 = R.drawable.ic_action_m3;
    public static final int actionIconMinus2 = R.drawable.ic_action_m2;
    public static final int actionIconMinus1 = R.drawable.ic_action_m1;
    public static final int actionIcon1 = R.drawable.ic_action_1;
    public static final int actionIcon2 = R.drawable.ic_action_2;
    public static final int actionIcon3 = R.drawable.ic_action_3;
    public static final int actionIcon4 = R.drawable.ic_action_4;
    public static final int actionIcon5 = R.drawable.ic_action_5;
    public static final int actionIcon6 = R.drawable.ic_action_6;
    public static final int actionIcon7 = R.drawable.ic_action_7;
    public static final int actionIcon8 = R.drawable.ic_action_8;
    public static final int actionIcon9 = R.drawable.ic_action_9;
    public static final int actionIcon10 = R.drawable.ic_action_10;
    public static final int actionIcon11 = R.drawable.ic_action_11;
    public static final int actionIcon12 = R.drawable.ic_action_12;
    public static final int actionIcon13 = R.drawable.ic_action_13;
    public static final int actionIcon14 = R.drawable.ic_action_14;
    public static final int actionIcon15 = R.drawable.ic_action_15;
    public static final int actionIcon16 = R.drawable.ic_action_16;
    public static final int actionIcon17 = R.drawable.ic_action_17;
    public static final int actionIcon18 = R.drawable.ic_action_18;
    public static final int actionIcon19 = R.drawable.ic_action_19;
    public static final int actionIcon20 = R.drawable.ic_action_20;
    public static final int actionIcon21 = R.drawable.ic_action_21;
    public static final int actionIcon22 = R.drawable.ic_action_22;
    public static final int actionIcon23 = R.drawable.ic_action_23;
    public static final int actionIcon24 = R.drawable.ic_action_24;
    public static final int actionIcon25 = R.drawable.ic_action_25;
    public static final int actionIcon26 = R.drawable.ic_action_26;
    public static final int actionIcon27 = R.drawable.ic_action_27;
    public static final int actionIcon28 = R.drawable.ic_action_28;
    public static final int actionIcon29 = R.drawable.ic_action_29;
    public static final int actionIcon30 = R.drawable.ic_action_30;
    public static final int actionIcon31 = R.drawable.ic_action_31;
    public static final int actionIcon32 = R.drawable.ic_action_32;
    public static final int actionIcon33 = R.drawable.ic_action_33;
    /**
     * After 33 the sequence jumps to 36 and then 42; 34, 35 and 37 to 41 have no constant.
     */
    public static final int actionIcon36 = R.drawable.ic_action_36;
    public static final int actionIcon42 = R.drawable.ic_action_42;
    /**
     * Category icon ids; there is no constant for category 3.
     */
    public static final int defaultIcon0 = R.drawable.ic_category_0;
    public static final int defaultIcon1 = R.drawable.ic_category_1;
    public static final int defaultIcon2 = R.drawable.ic_category_2;
    public static final int defaultIcon4 = R.drawable.ic_category_4;
    /**
     * The one drawable here that is not an icon.
     */
    public static final int POPUP_BACKGROUND = R.drawable.popup_background;
}
