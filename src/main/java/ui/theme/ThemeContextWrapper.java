/*
 * Builds a Context whose theme carries a Material theme overlay read from a view's attributes or
 * its default style. createThemedContext resolves the overlay style first. It wraps the context
 * only when that style is non-zero and is not already the wrapper's theme. It then layers any
 * android:theme or app:theme from the same attributes on top. Otherwise the original context is
 * returned unchanged.
 */
package ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

/**
 * Wraps a context with a theme derived from attributes.
 */
public abstract class ThemeContextWrapper {

    private static final int[] THEME_ATTRS = {
            android.R.attr.theme,
            R.attr.theme
    };

    private static final int[] STYLE_ATTRS = {
            R.attr.materialThemeOverlay
    };

    private static int resolveThemeOverlay(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, THEME_ATTRS);
        int themeId = array.getResourceId(0, 0);
        int fallbackThemeId = array.getResourceId(1, 0);
        array.recycle();
        // The platform android:theme wins over the app theme attribute, and 0 means neither is
        // set.
        return themeId != 0 ? themeId : fallbackThemeId;
    }

    private static int resolveOverlayStyle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray array = context.obtainStyledAttributes(attrs, STYLE_ATTRS, defStyleAttr, defStyleRes);
        int styleId = array.getResourceId(0, 0);
        array.recycle();
        return styleId;
    }

    public static Context createThemedContext(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {

        int styleId = resolveOverlayStyle(context, attrs, defStyleAttr, defStyleRes);
        // This avoids wrapping twice when the context is already themed with this exact overlay,
        // such as a context this method returned earlier.
        boolean alreadyThemed = (context instanceof ContextThemeWrapper)
                && ((ContextThemeWrapper) context).getThemeResId() == styleId;

        if (styleId != 0 && !alreadyThemed) {
            ContextThemeWrapper themedContext = new ContextThemeWrapper(context, styleId);
            int themeOverlay = resolveThemeOverlay(context, attrs);
            if (themeOverlay != 0) {
                themedContext.getTheme().applyStyle(themeOverlay, true);
            }
            return themedContext;
        }

        return context;
    }
}
