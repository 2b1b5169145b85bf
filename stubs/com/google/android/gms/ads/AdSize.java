package admob;

import android.content.Context;

/** Stand-in for the Google Mobile Ads SDK's ad size: q is the invalid size, o the plain banner. */
public final class AdSize {
    public static final AdSize q = new AdSize(-3, -4);
    public static final AdSize o = new AdSize(320, 50);

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The adaptive banner for a width in dp; invalid when no width is given. */
    public static AdSize a(Context context, int widthDp) {
        if (widthDp <= 0) {
            return q;
        }
        return new AdSize(widthDp, Math.max(50, Math.min(90, widthDp * 50 / 320)));
    }
}
