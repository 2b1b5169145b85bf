/*
 * Resolves the four dialog insets in pixels from the alert dialog's styled attributes, falling
 * back to dimension resources, and converts start and end into left and right by layout direction.
 * insetDrawable then wraps a background drawable using the edges of that Rect, so the same Rect
 * can feed both helpers.
 */
package dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;

import com.google.android.material.internal.ThemeEnforcement;

import resources.AppearanceAttrs;
import resources.DimenAttrs;

public abstract class DialogInsets {
    public static Rect insetsFromAttrs(Context context, int defStyleAttr, int defStyleRes) {
        TypedArray array = ThemeEnforcement.obtainStyledAttributes(context, (AttributeSet)null, AppearanceAttrs.materialAlertDialogAttrs, defStyleAttr, defStyleRes);
        // Each inset reads its attribute and, when the style does not set it, uses the matching
        // dimension resource in pixels.
        int insetStart = array.getDimensionPixelSize(AppearanceAttrs.insetStart, context.getResources().getDimensionPixelSize(DimenAttrs.defaultInsetStart));
        int insetTop = array.getDimensionPixelSize(AppearanceAttrs.insetTop, context.getResources().getDimensionPixelSize(DimenAttrs.defaultInsetTop));
        int insetEnd = array.getDimensionPixelSize(AppearanceAttrs.insetEnd, context.getResources().getDimensionPixelSize(DimenAttrs.defaultInsetEnd));
        int insetBottom = array.getDimensionPixelSize(AppearanceAttrs.insetBottom, context.getResources().getDimensionPixelSize(DimenAttrs.defaultInsetBottom));
        array.recycle();
        int left = insetStart;
        // right-to-left layout swaps start and end
        if (context.getResources().getConfiguration().getLayoutDirection() == 1) {
            // Example: start 24 and end 16 in a right-to-left layout give left 16 and right 24.
            left = insetEnd;
            insetEnd = insetStart;
        }

        return new Rect(left, insetTop, insetEnd, insetBottom);
    }

    public static InsetDrawable insetDrawable(Drawable drawable, Rect rect) {
        return new InsetDrawable(drawable, rect.left, rect.top, rect.right, rect.bottom);
    }
}
