/*
 * Collects seven view ids from the generated R class under short constant names. Each field only
 * aliases its R.id value.
 */
package app.common;

import nu.taltatia.bar.R;

public abstract class ViewIds {
    public static final int TITLE = R.id.action_title;
    public static final int ICON = R.id.action_icon;
    public static final int ARROW = R.id.action_arrow;
    public static final int LABEL = R.id.action_label;
    public static final int ROW_ICON = R.id.action_row_icon;
    public static final int DROPDOWN = R.id.action_dropdown;
    public static final int LIST = R.id.action_list;
}
