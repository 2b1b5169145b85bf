/*
 * Forwards a dialog dismissal to AdminChecker.onDialogDismissed. It carries the
 * AccessibilityDialog, context and setting name captured at construction, so the handler can
 * decide after the dialog closes whether to open the settings prompt.
 */
package rating;

import android.content.Context;
import android.content.DialogInterface;

import prompt.AccessibilityDialog;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final AccessibilityDialog dialog;
    public final Context context;
    public final String settingName;

    public DismissListener(final AccessibilityDialog dialog, final Context context, final String settingName) {
        this.dialog = dialog;
        this.context = context;
        this.settingName = settingName;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        AdminChecker.onDialogDismissed(this.dialog, this.context, this.settingName, dialogInterface);
    }
}
