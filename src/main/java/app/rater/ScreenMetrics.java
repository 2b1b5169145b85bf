package app.rater;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public abstract class ScreenMetrics {
    /**
     * This method converts dp unit to equivalent device specific value in pixels.
     *
     * @param dp      A value in dp (Device independent pixels).
     * @param context Context to get resources and device specific display metrics
     * @return A float value to represent px equivalent to dp depending on device density
     */
    public static float dpToPx(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // 160 dpi is the baseline density; e.g. 10dp at 480 dpi gives 10 * 3 = 30px.
        return dp * (metrics.densityDpi / 160f);
    }

    /**
     * This method converts device specific pixels to density independent pixels.
     *
     * @param px      A value in px (pixels unit). Which we need to convert into dp
     * @param context Context to get resources and device specific display metrics
     * @return A float value to represent dp equivalent to px value
     */
    public static float pxToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Inverse of dpToPx; e.g. 30px at 480 dpi gives 10dp. 160f keeps ratios like 1.5 at 240
        // dpi fractional.
        return px / (metrics.densityDpi / 160f);
    }

    /**
     * Detects if the device has a soft navigation bar, i.e. the real display size is larger
     * than the usable display size.
     *
     * @param windowManager The service used to retrieve the display metrics.
     * @return {@code true} if the real width or height exceeds the usable one,
     * {@code false} otherwise.
     */
    public static boolean hasSoftNavigationBar(WindowManager windowManager) {
        Display d = windowManager.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        // Real metrics include system decoration areas, while getMetrics below excludes them.
        d.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        // True if either dimension differs; e.g. real height 2340 against usable height 2220
        // leaves a 120px gap.
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }
}
