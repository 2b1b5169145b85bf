/*
 * Keeps a launch counter under the key launch_count in the private shared preferences file
 * apprater. incrementLaunchCount stores and returns the stored count plus one. peekLaunchCount
 * returns that same next value without writing, and resetLaunchCount stores 0.
 */
package rating;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class LaunchCounter {
    /**
     * Increase Launch count by 1
     */
    public static long incrementLaunchCount(final Context c) {
        final SharedPreferences prefs = c.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        // Increment launch counter.
        final long launchCount = prefs.getLong("launch_count", 0) + 1;
        // Save new launch counter value.
        editor.putLong("launch_count", launchCount);
        // Apply
        editor.apply();
        // apply writes asynchronously, so the new count is returned before it is persisted.
        return launchCount;
    }

    public static long peekLaunchCount(final Context c) {
        final SharedPreferences prefs = c.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // The +1 makes peek report what the next increment will store: with 3 stored, both peek
        // and increment return 4.
        final long launchCount = prefs.getLong("launch_count", 0) + 1;
        return launchCount;
    }

    public static void resetLaunchCount(final Context c) {
        final SharedPreferences prefs = c.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        if(editor != null) {
            editor.putLong("launch_count", 0);
            editor.apply();
        }
    }
}
