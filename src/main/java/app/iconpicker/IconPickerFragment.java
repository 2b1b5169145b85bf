/*
 * Shows 31 theme icon views and lets the user pick one theme for the back, home and recent slots
 * together, or, with the custom switch on, a separate theme per slot. Choices go to the "app"
 * SharedPreferences as index, index + 100 and index + 200, and each change is also set as the root
 * view's content description and announced through accessibility. While IconUtils.shouldShowLock
 * reports a lock, only themes 0 to 2 can be picked, and tapping another one shakes the action
 * button. The action button calls MainActivity.requestUnlock and starts a check that repeats until
 * the lock clears; onPause stops that check and onResume restarts it.
 */
package app.iconpicker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import nu.taltatia.bar.R;
import nu.taltatia.bar.activity.MainActivity;
import nu.taltatia.bar.view.ActionBarViewTheme;
import nu.taltatia.bar.view.StickyScrollView;
import app.style.IconUtils;

public class IconPickerFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, ActionBarViewTheme.ThemeIconListener {

    /**
     * Position i holds the view for theme index i, the same index written to preferences.
     */
    private ActionBarViewTheme[] iconViews;
    private SwitchCompat customSwitch;
    private Button actionButton;
    private SharedPreferences prefs;
    /**
     * Starts true and is refreshed from IconUtils in onCreateView and applyLicenseLock; while
     * true, onIconSelected accepts only indices 0 to 2.
     */
    private boolean locked = true;
    /**
     * Null until the action button is first clicked, and set back to null once the lock clears; a
     * non-null handler means the unlock check is still wanted.
     */
    private Handler hideHandler;

    /**
     * Re-posts itself every 500 ms until applyLicenseLock returns true or the handler has been
     * dropped.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (applyLicenseLock() || hideHandler == null) return;
            // Removing first keeps a single pending copy, for example when onResume has already
            // posted one.
            hideHandler.removeCallbacks(this);
            hideHandler.postDelayed(this, 500);
        }
    };

    /**
     * Returns true only after it finds the lock gone; it then unlocks all 31 views, stops the
     * check and hides the guide. It returns false while still locked or when the fragment has no
     * context, so the check keeps running.
     */
    private boolean applyLicenseLock() {
        final Context ctx = getContext();
        if (ctx == null) return false;
        locked = IconUtils.shouldShowLock(ctx);
        if (!locked) {
            for (int i = 0; i < 31; i++) {
                iconViews[i].setIsLockTheme(false);
            }
            if (hideHandler != null) {
                hideHandler.removeCallbacks(hideRunnable);
                // With the handler null, onResume will not restart the check and hideRunnable
                // stops at its null test.
                hideHandler = null;
            }
            final View v = getView();
            if (v != null) {
                v.findViewById(R.id.guide).setVisibility(View.GONE);
            }
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View mainView = inflater.inflate(R.layout.activity_icon_picker, container, false);

        final Context ctx = getContext();
        // Without a context the inflated layout is returned without wiring, and prefs and
        // iconViews stay unset.
        if (ctx == null) return mainView;
        prefs = ctx.getSharedPreferences("app", Context.MODE_PRIVATE);
        locked = IconUtils.shouldShowLock(ctx);

        boolean isReverseBtn = prefs.getBoolean("isReverseBtn", false);

        iconViews = new ActionBarViewTheme[31];
        // The order of these 31 ids defines the theme index. For example, icon10 sits at position
        // 3, which is the first index blocked while locked.
        final int[] iconIds = {
                R.id.icon00, R.id.icon01, R.id.icon02,
                R.id.icon10, R.id.icon11, R.id.icon12, R.id.icon13, R.id.icon14,
                R.id.icon15, R.id.icon16, R.id.icon20, R.id.icon21, R.id.icon22,
                R.id.icon23, R.id.icon24, R.id.icon25, R.id.icon26, R.id.icon27,
                R.id.icon28, R.id.icon29, R.id.icon30, R.id.icon31, R.id.icon32,
                R.id.icon33, R.id.icon34, R.id.icon35, R.id.icon36, R.id.icon37,
                R.id.icon38, R.id.icon39, R.id.icon40
        };
        for (int i = 0; i < 31; i++) {
            iconViews[i] = mainView.findViewById(iconIds[i]);
            if (isReverseBtn) {
                iconViews[i].setReverseBtn(true);
            }
            iconViews[i].setOnTouchViewListener(this);
            iconViews[i].setIsLockTheme(locked);
        }
        customSwitch = mainView.findViewById(R.id.customSwitch);
        // The defaults 0, 100 and 200 all mean theme 0 in their slot, because home and recent are
        // stored with offsets of 100 and 200.
        final int backIconIndex = prefs.getInt("backIconIndex", 0);
        final int homeIconIndex = prefs.getInt("homeIconIndex", 100);
        final int recentIconIndex = prefs.getInt("recentIconIndex", 200);
        final boolean switchCustomIconIndex = prefs.getBoolean("switchCustom", false);

        customSwitch.setChecked(switchCustomIconIndex);
        // In shared mode only the back index is checked, and that view gets every slot. In custom
        // mode each slot is matched after removing its offset, so homeIconIndex 104 marks home on
        // view 4.
        for (int i = 0; i < 31; i++) {
            iconViews[i].setIsCustom(switchCustomIconIndex);
            if (!switchCustomIconIndex) {
                if (i == backIconIndex) {
                    iconViews[i].selectAll();
                }
            } else {
                if (i == backIconIndex) {
                    iconViews[i].setBackSelected(true);
                }
                if (i + 100 == homeIconIndex) {
                    iconViews[i].setHomeSelected(true);
                }
                if (i + 200 == recentIconIndex) {
                    iconViews[i].setRecentSelected(true);
                }
            }
        }
        // The listener is attached after setChecked, so restoring the saved state does not fire
        // onCheckedChanged and rewrite preferences.
        customSwitch.setOnCheckedChangeListener(this);
        if (!locked) {
            mainView.findViewById(R.id.guide).setVisibility(View.GONE);
        }
        actionButton = mainView.findViewById(R.id.actionButton);
        // Works only when the host is MainActivity. It requests the unlock and then schedules the
        // first check after 1000 ms, removing any pending one so only one chain runs.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final FragmentActivity act = getActivity();
                if (act instanceof MainActivity) {
                    ((MainActivity) act).requestUnlock();
                    if (hideHandler == null) {
                        hideHandler = new Handler();
                    } else {
                        hideHandler.removeCallbacks(hideRunnable);
                    }
                    hideHandler.postDelayed(hideRunnable, 1000);
                }
            }
        });
        return mainView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The handler is kept, so onResume can pick the check up again.
        if (hideHandler != null) {
            hideHandler.removeCallbacks(hideRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hideHandler != null) {
            // Restarts the check only if it was started and the lock has not cleared yet.
            hideHandler.postDelayed(hideRunnable, 500);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The switch state is saved first, and the root view then announces it, for example
        // "switchCustom,true".
        prefs.edit().putBoolean("switchCustom", isChecked).apply();
        final View mainView = getView();
        if (mainView != null) {
            mainView.setContentDescription("switchCustom," + isChecked);
            mainView.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        }
        for (int i = 0; i < 31; i++) {
            iconViews[i].setIsCustom(isChecked);
        }
        // On switching to shared mode, the lowest selected theme becomes the one theme for all
        // slots, or theme 0 if none is selected (-1 marks "not found").
        if (!isChecked) {
            int defPosition = -1;
            for (int i = 0; i < 31; i++) {
                if (defPosition == -1 && iconViews[i].hasSelection()) {
                    defPosition = i;
                }
                iconViews[i].clearSelection();
            }
            if (defPosition == -1) defPosition = 0;
            iconViews[defPosition].selectAll();
            if (mainView != null) {
                // Writes all three slots for the chosen theme, so defPosition 4 stores 4, 104 and
                // 204. Nothing is saved when the view is gone.
                prefs.edit().putInt("backIconIndex", defPosition).putInt("homeIconIndex", defPosition + 100).putInt("recentIconIndex", defPosition + 200).apply();
                mainView.setContentDescription("allIconIndex," + defPosition + "," + (defPosition + 100) + "," + (defPosition + 200));
                mainView.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            }
        } else {
            // Keep only the first selected theme, clear all following ones
            boolean isThemeSelected = false;
            for (int i = 0; i < 31; i++) {
                if (!isThemeSelected) {
                    if (iconViews[i].hasSelection()) {
                        // Only the selection state of the views changes in this branch; the stored
                        // slot indices keep their previous values.
                        iconViews[i].selectAllCustom();
                        isThemeSelected = true;
                    }
                } else {
                    iconViews[i].clearSelection();
                }
            }
        }
    }

    @Override
    public void onIconSelected(ActionBarViewTheme.IconSlot slot, int iconIndex) {
        // Accepts the tap when unlocked or when the theme is one of the free indices 0 to 2. While
        // locked, iconIndex 3 or higher falls through to the shake branch.
        if (!locked || iconIndex < 3) {
            final ActionBarViewTheme iconView = iconViews[iconIndex];
            boolean isCustom = customSwitch.isChecked();
            if (!isCustom) {
                // In shared mode every other selection is cleared, so exactly one view holds all
                // three slots.
                for (int i = 0; i < 31; i++) {
                    if (iconViews[i].hasSelection()) {
                        iconViews[i].clearSelection();
                    }
                }
                iconView.selectAll();
                View mainView = getView();
                if (mainView != null) {
                    prefs.edit().putInt("backIconIndex", iconIndex).putInt("homeIconIndex", iconIndex + 100).putInt("recentIconIndex", iconIndex + 200).apply();
                    mainView.setContentDescription("allIconIndex," + iconIndex + "," + (iconIndex + 100) + "," + (iconIndex + 200));
                    mainView.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                }
            } else {
                View mainView;
                // Only the tapped slot moves. Each of the 31 views gets that slot set exactly when
                // it is the tapped view, and the other two slots stay as they were.
                for (int i = 0; i < 31; i++) {
                    switch (slot) {
                        case BACK:
                            iconViews[i].setBackSelected(i == iconIndex);
                            break;
                        case HOME:
                            iconViews[i].setHomeSelected(i == iconIndex);
                            break;
                        case RECENT:
                            iconViews[i].setRecentSelected(i == iconIndex);
                            break;
                    }
                }
                mainView = getView();
                if (mainView != null) {
                    // Saves only the changed slot with its offset; HOME on view 7 stores
                    // homeIconIndex 107 and announces "homeIconIndex,107".
                    switch (slot) {
                        case BACK:
                            prefs.edit().putInt("backIconIndex", iconIndex).apply();
                            mainView.setContentDescription("backIconIndex," + iconIndex);
                            mainView.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                            break;
                        case HOME:
                            prefs.edit().putInt("homeIconIndex", iconIndex + 100).apply();
                            mainView.setContentDescription("homeIconIndex," + (iconIndex + 100));
                            mainView.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                            break;
                        case RECENT:
                            prefs.edit().putInt("recentIconIndex", iconIndex + 200).apply();
                            mainView.setContentDescription("recentIconIndex," + (iconIndex + 200));
                            mainView.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                            break;
                    }
                }
            }
        } else {
            View mainView = getView();
            if (mainView == null) return;
            final StickyScrollView scrollView = mainView.findViewById(R.id.scrollView);
            // The button moves up to 10 px along x, and CycleInterpolator(7) turns the 300 ms run
            // into seven swings back and forth.
            final TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
            shake.setDuration(300);
            shake.setInterpolator(new CycleInterpolator(7));
            shake.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The view is looked up again because it may be gone by the time the animation
                    // ends.
                    final View v = getView();
                    if (v != null) {
                        v.findViewById(R.id.guide).setTag(null);
                        scrollView.refreshStickyViews();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // The guide carries tag 1 only while the shake runs, and refreshStickyViews is called
            // right after each tag change.
            mainView.findViewById(R.id.guide).setTag(1);
            scrollView.refreshStickyViews();
            actionButton.startAnimation(shake);
        }
    }
}
