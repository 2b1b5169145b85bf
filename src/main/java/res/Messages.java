package res;

import nu.taltatia.bar.R;

public abstract class Messages {
    public static final int actionTitleMinus3 = R.string.action_title_m3;
    public static final int actionTitleMinus2 = R.string.action_title_m2;
    public static final int actionTitleMinus1 = R.string.action_title_m1;
    public static final int actionTitle1 = R.string.action_title_1;
    public static final int actionTitle2 = R.string.action_title_2;
    public static final int actionTitle3 = R.string.action_title_3;
    public static final int actionTitle4 = R.string.action_title_4;
    public static final int actionTitle5 = R.string.action_title_5;
    public static final int actionTitle6 = R.string.action_title_6;
    public static final int actionTitle7 = R.string.action_title_7;
    public static final int actionTitle8 = R.string.action_title_8;
    public static final int actionTitle9 = R.string.action_title_9;
    public static final int actionTitle10 = R.string.action_title_10;
    public static final int actionTitle11 = R.string.action_title_11;
    public static final int actionTitle12 = R.string.action_title_12;
    public static final int actionTitle13 = R.string.action_title_13;
    public static final int actionTitle14 = R.string.action_title_14;
    public static final int actionTitle15 = R.string.action_title_15;
    public static final int actionTitle16 = R.string.action_title_16;
    public static final int actionTitle17 = R.string.action_title_17;
    public static final int actionTitle18 = R.string.action_title_18;
    public static final int actionTitle19 = R.string.action_title_19;
    public static final int actionTitle20 = R.string.action_title_20;
    public static final int actionTitle21 = R.string.action_title_21;
    public static final int actionTitle22 = R.string.action_title_22;
    public static final int actionTitle23 = R.string.action_title_23;
    public static final int actionTitle24 = R.string.action_title_24;
    public static final int actionTitle25 = R.string.action_title_25;
    public static final int actionTitle26 = R.string.action_title_26;
    public static final int actionTitle27 = R.string.action_title_27;
    public static final int actionTitle28 = R.string.action_title_28;
    public static final int actionTitle29 = R.string.action_title_29;
    public static final int actionTitle30 = R.string.action_title_30;
    public static final int actionTitle31 = R.string.action_title_31;
    public static final int actionTitle32 = R.string.action_title_32;
    public static final int actionTitle33 = R.string.action_title_33;
    public static final int actionTitle34 = R.string.action_title_34;
    public static final int actionTitle35 = R.string.action_title_35;
    public static final int actionTitle36 = R.string.action_title_36;
    public static final int actionTitle37 = R.string.action_title_37;
    public static final int actionTitle38 = R.string.action_title_38;
    public static final int actionTitle39 = R.string.action_title_39;
    public static final int actionTitle40 = R.string.action_title_40;
    public static final int actionTitle42 = R.string.action_title_42;
    public static final int CHOOSE_ACTION = R.string.choose_action;
    public static final int PRO_REQUIRED = R.string.pro_required;
    /** The theme of the accessibility disclosure dialog that the Action tab shows. */
    public static final int pendingActionLabel = R.style.AccessibilityDialogTheme;
}
