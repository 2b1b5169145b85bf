package rating;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public abstract class AppRater {
    public static AdRequest defaultConfig() {
        return new AdRequest.Builder().build();
    }

    /**
     * Determine whether more than the given interval has passed since the stored time
     *
     * @param prefs        Shared preferences
     * @param intervalMillis Minimum milliseconds since the stored time
     * @return true if the interval has passed. Otherwise false
     */
    private static boolean shouldShowAt(final SharedPreferences prefs, final long current_time_millis, final boolean skipFirstOpen, final int intervalMillis) {
        // With no stored time lastMillis is -1, so the difference is the current time plus one,
        // and almost any interval counts as passed.
        final long lastMillis = prefs.getLong("last_millis", -1);
        // In this mode the first call only records the time and returns false, and later calls
        // measure from it. The other mode never writes.
        if(skipFirstOpen) {
            final boolean isFirstLaunchDone = !prefs.getBoolean("first_open", true);
            if(isFirstLaunchDone) {
                // The interval is an int, so it can be at most 2,147,483,647 ms, about 24.8 days.
                return (current_time_millis - lastMillis) > intervalMillis;
            }
            // mark first launch
            prefs.edit()
                    .putBoolean("first_open", false)
                    .putLong("last_millis", current_time_millis)
                    .apply();
            return false;
        } else {
            return (current_time_millis - lastMillis) > intervalMillis;
        }
    }

    /**
     * Same as shouldShowAt, using the current time
     */
    public static boolean shouldShow(final SharedPreferences prefs, final boolean skipFirstOpen, final int intervalMillis) {
        return shouldShowAt(prefs, Calendar.getInstance().getTimeInMillis(), skipFirstOpen, intervalMillis);
    }

    public static boolean loadInterstitial(final Context context, final String adUnitId, final AdLoadCallback callback) {
        // true means only that the load returned without throwing. Errors are caught and logged
        // too.
        boolean isSuccess = false;
        try {
            InterstitialAd.load(context, adUnitId, defaultConfig(), callback);
            isSuccess = true;
        } catch (Exception | Error e) {
            CrashLogger.logNonFatal(e);
        }
        return isSuccess;
    }
}
