/*
 * Reports a throwable to Firebase Crashlytics as a non-fatal and swallows any exception or error
 * that the reporting itself throws.
 */
package rating;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public abstract class CrashLogger {
    public static void logNonFatal(Throwable throwable) {
        try {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        } catch (Exception | Error ignored) {
        }
    }
}
