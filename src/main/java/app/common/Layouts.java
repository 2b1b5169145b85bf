/*
 * Gives short constant names to three layout resource ids: the category row, the label row and the
 * list popup.
 */
package app.common;

import nu.taltatia.bar.R;

public abstract class Layouts {
    public static final int ACTION_ROW = R.layout.action_category_row;
    public static final int ACTION_LABEL_ROW = R.layout.action_label_row;
    public static final int ACTION_LIST_POPUP = R.layout.action_list_popup;
}
