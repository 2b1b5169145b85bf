/*
 * Builds a horizontal row of three icon views from an inflated layout, tags the row with a theme
 * index read from XML attributes, and forwards taps to one listener. The selected flags and the
 * icons' background color are kept in step by a single private setter, which every public select
 * and clear method goes through. Shared or per-slot mode is a flag read at tap time, so it can be
 * switched after the click handlers are set. The buttons can be reordered with back and recent
 * swapped without changing which slot an icon reports.
 */
package nu.taltatia.bar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.style.IconUtils;
import nu.taltatia.bar.R;

/**
 * One icon theme: its back, home and recent icons in a row. A tap reports the theme index with the
 * slot touched (BACK for the whole row in shared mode); selected slots are highlighted.
 */
public class ActionBarViewTheme extends LinearLayout {
    public enum IconSlot { BACK, HOME, RECENT }

    public interface ThemeIconListener {
        void onIconSelected(IconSlot slot, int iconIndex);
    }

    private final int themeIndex;
    /**
     * Indexes 0, 1 and 2 line up with IconSlot's declaration order, which the constructor relies
     * on when it pairs icons[i] with IconSlot.values()[i].
     */
    private final ImageView[] icons = new ImageView[3];
    private final boolean[] selected = new boolean[3];
    private ThemeIconListener listener;
    private boolean custom;

    public ActionBarViewTheme(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActionBarViewTheme);
        themeIndex = a.getInt(R.styleable.ActionBarViewTheme_themeIndex, 0);
        a.recycle();
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_bar_buttons, this, true);
        icons[0] = findViewById(R.id.o_circle);
        icons[1] = findViewById(R.id.button_full);
        icons[2] = findViewById(R.id.button_broken);
        IconUtils.setIconsFromBase(this, themeIndex);
        for (int i = 0; i < 3; i++) {
            final IconSlot slot = IconSlot.values()[i];
            icons[i].setOnClickListener(v -> {
                // The second argument is the theme index, not a slot position; with custom off, a
                // tap on recent still reports BACK.
                if (listener != null) listener.onIconSelected(custom ? slot : IconSlot.BACK, themeIndex);
            });
        }
    }

    /**
     * With reverse true the view order becomes icons[2], icons[1], icons[0]; the array itself is
     * not touched, so each icon keeps its slot.
     */
    public void setReverseBtn(boolean reverse) {
        removeAllViews();
        addView(icons[reverse ? 2 : 0]);
        addView(icons[1]);
        addView(icons[reverse ? 0 : 2]);
    }

    public void setOnTouchViewListener(ThemeIconListener listener) {
        this.listener = listener;
    }

    /** Themes past the first three show dimmed while locked. */
    public void setIsLockTheme(boolean locked) {
        // For example, theme 2 stays fully opaque when locked, while theme 3 drops to 0.4.
        setAlpha(locked && themeIndex >= 3 ? 0.4f : 1f);
    }

    public void setIsCustom(boolean custom) {
        this.custom = custom;
    }

    public void selectAll() {
        setSelected(0, true);
        setSelected(1, true);
        setSelected(2, true);
    }

    public void selectAllCustom() {
        selectAll();
    }

    public void setBackSelected(boolean isSelected) {
        setSelected(0, isSelected);
    }

    public void setHomeSelected(boolean isSelected) {
        setSelected(1, isSelected);
    }

    public void setRecentSelected(boolean isSelected) {
        setSelected(2, isSelected);
    }

    public boolean hasSelection() {
        return selected[0] || selected[1] || selected[2];
    }

    public void clearSelection() {
        setSelected(0, false);
        setSelected(1, false);
        setSelected(2, false);
    }

    private void setSelected(int slot, boolean isSelected) {
        selected[slot] = isSelected;
        icons[slot].setBackgroundColor(isSelected ? ContextCompat.getColor(getContext(), R.color.theme_selected) : 0);
    }
}
