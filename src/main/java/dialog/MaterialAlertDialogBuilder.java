/*
 * Builds alert dialogs whose window background is a themed shape drawable inset from the window
 * edges. The constructor wraps the caller's context in the component's theme overlay and an
 * optional dialog theme. With the resulting context it resolves pixel insets, a background color
 * and, on API 28 and up, a corner radius, and it stores the drawable and the insets in fields. a()
 * reads those fields after the dialog is created to set the window background and a touch listener
 * on the decor view. The other overrides only narrow the return type for chaining.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.view.ViewCompat;

import attributes.ThemeBooleanReader;
import color.ColorResolver;
import ui.theme.ThemeContextWrapper;
import resources.AppearanceAttrs;
import resources.ShapeAttrs;
import resources.ThemeAttrs;
import shape.MaterialShapeDrawable;

public abstract class MaterialAlertDialogBuilder extends AlertDialog.Builder {
    /**
     * Set in the constructor to a MaterialShapeDrawable; a() wraps it with the insets and installs
     * it as the window background.
     */
    private Drawable background;
    /**
     * Pixel insets are resolved once per builder; a() uses this same Rect for the background
     * padding and for the touch listener, so the two stay in step.
     */
    private final Rect insets;

    private static final int themeAttr = ThemeAttrs.themeAttr;
    private static final int themeStyle = ShapeAttrs.themeStyle;
    private static final int dialogThemeAttr = ThemeAttrs.dialogThemeAttr;

    public MaterialAlertDialogBuilder(Context context, int overrideThemeResId) {
        // Both helpers are static and take the caller's original context because nothing can run
        // on this instance before super. The theme id passed is the override or, when that is 0,
        // the dialog theme attribute.
        super(wrapContext(context), resolveThemeResId(context, overrideThemeResId));
        Context themedContext = b();
        Resources.Theme theme = themedContext.getTheme();
        int defStyleAttr = themeAttr;
        int defStyleRes = themeStyle;
        insets = DialogInsets.insetsFromAttrs(themedContext, defStyleAttr, defStyleRes);
        // The surface color is only the fallback for when the style sets no background color
        // attribute.
        int surfaceColor = ColorResolver.resolveColor(themedContext, ThemeAttrs.surfaceColorAttr, this.getClass().getCanonicalName());
        TypedArray array = themedContext.obtainStyledAttributes((AttributeSet)null, AppearanceAttrs.materialAlertDialogAttrs, defStyleAttr, defStyleRes);
        int backgroundColor = array.getColor(AppearanceAttrs.backgroundColorAttr, surfaceColor);
        array.recycle();
        // The shape drawable reads its shape from the same style attribute and style resource used
        // for the insets and the color.
        MaterialShapeDrawable shapeDrawable = new MaterialShapeDrawable(themedContext, (AttributeSet)null, defStyleAttr, defStyleRes);
        shapeDrawable.initializeElevationOverlay(themedContext);
        shapeDrawable.setFillColor(ColorStateList.valueOf(backgroundColor));
        if (Build.VERSION.SDK_INT >= 28) {
            TypedValue cornerRadius = new TypedValue();
            // android.R.attr.dialogCornerRadius
            theme.resolveAttribute(16844145, cornerRadius, true);
            // Converted to pixels with the display metrics, so 28dp at density 2.0 becomes 56.
            float dimension = cornerRadius.getDimension(this.b().getResources().getDisplayMetrics());
            // type 5 is a dimension value
            if (cornerRadius.type == 5 && dimension >= 0.0F) {
                shapeDrawable.setCornerSize(dimension);
            }
        }

        this.background = shapeDrawable;
    }

    /**
     * Applies the theme overlay first, then layers the dialog theme on top when one resolves, so
     * dialog theme values take precedence over the overlay's.
     */
    private static Context wrapContext(Context context) {
        int dialogTheme = resolveDialogTheme(context);
        Context themedContext = ThemeContextWrapper.createThemedContext(context, (AttributeSet)null, themeAttr, themeStyle);
        return dialogTheme == 0 ? themedContext : new ContextThemeWrapper(themedContext, dialogTheme);
    }

    private static int resolveDialogTheme(Context context) {
        // 0 stands for no dialog theme: it is returned when the attribute does not resolve;
        // otherwise the attribute's data field is returned.
        TypedValue value = ThemeBooleanReader.resolveTypedValue(context, dialogThemeAttr);
        int dialogTheme;
        if (value == null) {
            dialogTheme = 0;
        } else {
            dialogTheme = value.data;
        }

        return dialogTheme;
    }

    private static int resolveThemeResId(Context context, int overrideThemeResId) {
        // A nonzero override is used as is; 0 falls back to the context's dialog theme, which may
        // itself be 0.
        if (overrideThemeResId == 0) {
            overrideThemeResId = resolveDialogTheme(context);
        }

        return overrideThemeResId;
    }

    @Override
    public MaterialAlertDialogBuilder i(int textId, DialogInterface.OnClickListener listener) {
        return (MaterialAlertDialogBuilder)super.i(textId, listener);
    }

    @Override
    public MaterialAlertDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener) {
        return (MaterialAlertDialogBuilder)super.setOnKeyListener(listener);
    }

    @Override
    public MaterialAlertDialogBuilder k(int textId, DialogInterface.OnClickListener listener) {
        return (MaterialAlertDialogBuilder)super.k(textId, listener);
    }

    @Override
    public MaterialAlertDialogBuilder l(CharSequence text, DialogInterface.OnClickListener listener) {
        return (MaterialAlertDialogBuilder)super.l(text, listener);
    }

    @Override
    public MaterialAlertDialogBuilder setSingleChoiceItems(ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener listener) {
        return (MaterialAlertDialogBuilder)super.setSingleChoiceItems(adapter, checkedItem, listener);
    }

    @Override
    public MaterialAlertDialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        return (MaterialAlertDialogBuilder)super.setSingleChoiceItems(items, checkedItem, listener);
    }

    @Override
    public MaterialAlertDialogBuilder o(CharSequence text) {
        return (MaterialAlertDialogBuilder)super.o(text);
    }

    @Override
    public MaterialAlertDialogBuilder p(View view) {
        return (MaterialAlertDialogBuilder)super.p(view);
    }

    @Override
    public AlertDialog a() {
        // The shape drawable gets its parent absolute elevation from a value read off the decor
        // view; the instanceof check skips this step for any other drawable type.
        AlertDialog dialog = super.a();
        Window window = dialog.getWindow();
        View decorView = window.getDecorView();
        Drawable drawable = this.background;
        if (drawable instanceof MaterialShapeDrawable) {
            ((MaterialShapeDrawable)drawable).setParentAbsoluteElevation(ViewCompat.u(decorView));
        }

        // Replacing the window background with the inset drawable leaves undrawn margins of the
        // resolved inset sizes around the dialog's shape.
        window.setBackgroundDrawable(DialogInsets.insetDrawable(this.background, this.insets));
        // The touch listener receives the dialog and the same insets used for the background.
        decorView.setOnTouchListener(new OutsideTouchListener(dialog, this.insets));
        return dialog;
    }

    @Override
    public MaterialAlertDialogBuilder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        return (MaterialAlertDialogBuilder)super.setAdapter(adapter, listener);
    }

    @Override
    public MaterialAlertDialogBuilder d(View view) {
        return (MaterialAlertDialogBuilder)super.d(view);
    }

    @Override
    public MaterialAlertDialogBuilder e(Drawable drawable) {
        return (MaterialAlertDialogBuilder)super.e(drawable);
    }

    @Override
    public MaterialAlertDialogBuilder f(CharSequence text) {
        return (MaterialAlertDialogBuilder)super.f(text);
    }

    @Override
    public MaterialAlertDialogBuilder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
        return (MaterialAlertDialogBuilder)super.setMultiChoiceItems(items, checkedItems, listener);
    }

    @Override
    public MaterialAlertDialogBuilder h(CharSequence text, DialogInterface.OnClickListener listener) {
        return (MaterialAlertDialogBuilder)super.h(text, listener);
    }
}
