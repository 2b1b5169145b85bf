/*
 * Decides on each launch whether to show a rate-this-app dialog, and shows it.
 * shouldShowRateDialog counts launches in the private "apprater" preferences and calls
 * showRateDialog from the tenth counted launch on. showRateDialog zeroes the counters, so the
 * cycle starts again. The rate and never buttons set a permanent opt-out flag, and the rate button
 * also opens the store page through openStore. Every outcome, cancelling included, finishes the
 * context when it is an Activity.
 */
package app.rater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import nu.taltatia.bar.R;
import rating.CrashLogger;

/**
 * Dialog shown trying to get the user to rate the application.
 */
public abstract class AppRater {

    /*
   * The following snippet of code shows a 'rate' dialog after the app is
   * started 10 times or more.
   */
    public static boolean shouldShowRateDialog(final Context context) {
        // All rater state lives in the "apprater" preferences file.
        final SharedPreferences prefs = context.getSharedPreferences(
                "apprater", Context.MODE_PRIVATE);
        // Once the opt-out flag is set, launches are no longer counted.
        if (prefs.getBoolean("dontshowagain", false)) {
            return false;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // This must be applied before showRateDialog, so that its reset to zero is the later
        // write. In the other order the count would stay at 10 and prompt again on the next
        // launch.
        editor.apply();

        // Example: the ninth call stores 9 and returns false, while the tenth stores 10, shows the
        // dialog and returns true. The time test only needs the clock to be no earlier than the
        // first launch.
        if (launch_count >= 10
                && System.currentTimeMillis() >= date_firstLaunch) {
            showRateDialog(context);
            return true;
        }

        return false;
    }

    // Finishes the context if it is an activity.
    private static void finishActivity(Context context) {
        // A non-Activity context is left alone, and a failure while finishing is logged rather
        // than thrown.
        try {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.finish();
            }
        } catch (Exception e) {
            CrashLogger.logNonFatal(e);
        }
    }

    private static void openStore(Context context) {
        // Open the Play Store page of this app.
        Uri rateUri = Uri.parse("market://details?id="
                + context.getPackageName());

        Intent rateIntent = new Intent(Intent.ACTION_VIEW, rateUri);
        // NO_HISTORY keeps the store page off the back stack. MULTIPLE_TASK with NEW_DOCUMENT open
        // it as a separate task.
        rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            context.startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            try {
                // When no app handles the market scheme, the same listing is opened as a web page,
                // and this intent carries none of the flags above.
                rateUri = Uri
                        .parse("http://play.google.com/store/apps/details?id="
                                + context.getPackageName());
                rateIntent = new Intent(Intent.ACTION_VIEW, rateUri);
                context.startActivity(rateIntent);
            } catch (Exception exception) {
                CrashLogger.logNonFatal(exception);
            }
        }
    }

    private static void showRateDialog(final Context context) {
        // Reset the launch counters.
        final SharedPreferences prefs = context.getSharedPreferences(
                "apprater", Context.MODE_PRIVATE);
        final SharedPreferences.Editor prefsEditor = prefs.edit();
        if (prefsEditor != null) {
            // Because both values are zeroed at once, cancelling restarts the ten-launch count;
            // only the two buttons stop prompts for good.
            prefsEditor.putLong("launch_count", 0);
            prefsEditor.putLong("date_firstlaunch", 0);
            prefsEditor.apply();
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.rate_message));
        builder.setPositiveButton(context.getString(R.string.rate_now),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // Disable the alert
                        if (prefsEditor != null) {
                            prefsEditor.putBoolean("dontshowagain", true);
                            // commit is synchronous, so the opt-out is stored before the store
                            // opens and the activity finishes.
                            prefsEditor.commit();
                        }

                        // Send to the play store
                        try {
                            // Other exceptions from openStore's first start are caught here, so
                            // dismissing and finishing still run.
                            openStore(context);
                        } catch (Exception e) {
                            CrashLogger.logNonFatal(e);
                        }
                        dialog.dismiss();

                        // Finish this activity too
                        finishActivity(context);
                    }
                });

        builder.setNeutralButton(
                context.getString(R.string.rate_never),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // Disable the alert
                        if (prefsEditor != null) {
                            prefsEditor.putBoolean("dontshowagain", true);
                            prefsEditor.commit();
                        }
                        // Finish this activity too
                        finishActivity(context);
                    }
                });

        // Cancelling leaves the opt-out unset, so the prompt returns after ten more launches.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Finish this activity too
                finishActivity(context);
            }
        });
        builder.create().show();
    }

}
