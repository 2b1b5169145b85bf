/*
 * Shows a dialog whose accept button records consent both on the instance and in private shared
 * preferences, while decline just closes it. isAccepted reads the stored flag, so consent outlives
 * this dialog.
 */
package prompt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import nu.taltatia.bar.R;

/** The disclosure shown before the user is sent to enable the accessibility service. */
public class AccessibilityDialog extends Dialog {
    private static final String PREFS = "accessibility_disclosure";
    /**
     * True only after accept on this instance; decline or cancel leaves it false.
     */
    public boolean accepted = false;

    public AccessibilityDialog(Activity activity, int themeRes, boolean cancelable) {
        super(activity, themeRes);
        setCancelable(cancelable);
        setContentView(R.layout.dialog_accessibility);
        findViewById(R.id.button_accept).setOnClickListener(v -> {
            accepted = true;
            getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("accepted", true).apply();
            dismiss();
        });
        findViewById(R.id.button_decline).setOnClickListener(v -> dismiss());
    }

    public static boolean isAccepted(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("accepted", false);
    }
}
