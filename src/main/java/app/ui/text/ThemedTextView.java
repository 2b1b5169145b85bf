package app.ui.text;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import attrs.AppearanceAttrs;
import attrs.ThemeAttrs;
import resources.ThemeBooleanReader;
import resources.ThemeIntReader;
import theme.ThemeContextWrapper;

/**
 * A text view that applies the line height of its text appearance when the theme enables it,
 * unless a line height is already set on the view itself.
 */
public class ThemedTextView extends AppCompatTextView {

  public ThemedTextView(Context context, AttributeSet attrs) {
    this(context, attrs, android.R.attr.textViewStyle);
  }

  public ThemedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    // The context is wrapped before super runs, so every attribute read below sees the wrapped
    // theme.
    super(ThemeContextWrapper.wrap(context, attrs, defStyleAttr, 0), attrs, defStyleAttr);
    // defStyleRes is always 0 here.
    applyLineHeightFromAttrs(attrs, defStyleAttr, 0);
  }

  /** Applies the line height defined by the given text appearance style. */
  private void applyLineHeight(Resources.Theme theme, int textAppearanceResId) {
    TypedArray ta = theme.obtainStyledAttributes(textAppearanceResId, AppearanceAttrs.TextAppearance);
    final Context ctx = getContext();
    // The android: attribute is read before the library one, and the first non-negative value
    // wins. If neither is set, the result is -1 and the line height is left unchanged.
    int lineHeightPx = getFirstIntAttr(ctx, ta, AppearanceAttrs.TextAppearance_android_lineHeight, AppearanceAttrs.TextAppearance_lineHeight);
    ta.recycle();
    if (lineHeightPx >= 0) {
      setLineHeight(lineHeightPx);
    }
  }

  private static boolean isLineHeightEnabled(Context ctx) {
    return ThemeBooleanReader.resolveBoolean(ctx, ThemeAttrs.textAppearanceLineHeightEnabled, true);
  }

  /** Returns the text appearance resource id from the view attributes, or -1. */
  private static int resolveLineHeightStyle(Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    TypedArray ta = theme.obtainStyledAttributes(attrs, AppearanceAttrs.TextView, defStyleAttr, defStyleRes);
    int lineHeightStyleResId = ta.getResourceId(AppearanceAttrs.TextView_android_textAppearance, -1);
    ta.recycle();
    return lineHeightStyleResId;
  }

  /**
   * Order matters. The theme flag is checked first, and a line height set on the view or its style
   * wins over the text appearance. Only when neither applies is the appearance's line height used.
   */
  private void applyLineHeightFromAttrs(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    final Context ctx = getContext();
    if (!isLineHeightEnabled(ctx)) {
      return;
    }
    final Resources.Theme theme = ctx.getTheme();
    if (hasLineHeightAttr(ctx, theme, attrs, defStyleAttr, defStyleRes)) {
      return;
    }
    int lineHeightStyleResId = resolveLineHeightStyle(theme, attrs, defStyleAttr, defStyleRes);
    // -1 means no android:textAppearance was given, so nothing is applied.
    if (lineHeightStyleResId == -1) {
      return;
    }
    applyLineHeight(theme, lineHeightStyleResId);
  }

  /** Returns the first non-negative px value among {@code resIds}, else -1. */
  private static int getFirstIntAttr(Context ctx, TypedArray ta, int... resIds) {
    int value = -1;
    // The loop stops at the first non-negative value. A value of 0 counts as set.
    for (int i = 0; i < resIds.length && value < 0; i++) {
      value = ThemeIntReader.getDimensionPixelSize(ctx, ta, resIds[i], -1);
    }
    return value;
  }

  /** Whether a line height is set in the view's own attributes or style. */
  private static boolean hasLineHeightAttr(Context ctx, Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    TypedArray ta = theme.obtainStyledAttributes(attrs, AppearanceAttrs.TextView, defStyleAttr, defStyleRes);
    int lineHeight = getFirstIntAttr(ctx, ta, AppearanceAttrs.TextView_android_lineHeight, AppearanceAttrs.TextView_lineHeight);
    ta.recycle();
    // Any value other than -1, including 0, counts as an explicit line height.
    return lineHeight != -1;
  }

  /** Re-applies the line height when the text appearance is changed at runtime. */
  @Override
  public void setTextAppearance(Context context, int resid) {
    // The appearance is applied first, so its line height overrides any that was set before. The
    // view's own lineHeight is not consulted again here.
    super.setTextAppearance(context, resid);
    if (isLineHeightEnabled(context)) {
      applyLineHeight(context.getTheme(), resid);
    }
  }
}
