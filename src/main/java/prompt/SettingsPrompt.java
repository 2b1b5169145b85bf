package prompt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import nu.taltatia.bar.R;

/** A message with a button that opens the settings screen that grants what an action needs. */
public class SettingsPrompt {
    private final Context context;
    private final String message;
    private final String action;
    /**
     * When true, the intent data becomes "package:" plus this app's package, for settings screens
     * that act on one app.
     */
    private final boolean withPackageUri;
    private final String serviceClassName;

    public SettingsPrompt(Context context, String message, String action, boolean withPackageUri) {
        this(context, message, action, withPackageUri, null);
    }

    public SettingsPrompt(Context context, String message, String action, boolean withPackageUri, String serviceClassName) {
        this.context = context;
        this.message = message;
        this.action = action;
        this.withPackageUri = withPackageUri;
        this.serviceClassName = serviceClassName;
    }

    /**
     * Cancel only closes the dialog. Settings open only through the positive button.
     */
    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.open_settings, (dialog, which) -> openSettings())
                .show();
    }

    private void openSettings() {
        Intent intent = new Intent(action);
        if (withPackageUri) {
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        }
        putServiceArgs(intent, context, serviceClassName);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "Can't open settings, please set it manually in Android Settings", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passes "package/class" under the fragment args key, both as an extra and inside a bundle, so
     * the accessibility settings open at that service. With no class name the intent stays as it is.
     */
    public static void putServiceArgs(Intent intent, Context context, String serviceClassName) {
        if (serviceClassName != null) {
            // For example, package "a.b" and class "c.D" give "a.b/c.D".
            String component = context.getPackageName() + "/" + serviceClassName;
            Bundle bundle = new Bundle();
            bundle.putString(":settings:fragment_args_key", component);
            intent.putExtra(":settings:fragment_args_key", component);
            intent.putExtra(":settings:show_fragment_args", bundle);
        }
    }
}
