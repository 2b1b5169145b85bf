/*
 * Runs the floating three-button bar as an accessibility overlay window. onServiceConnected builds
 * the bar, wires tap, long press and drag on each button, and adds the window. applyPreferences
 * then lays the bar out from the "app" preferences and runs again on every announcement except
 * "switchOn,...". Touches restart an auto-hide timer that swaps the bar for a thin strip, and a
 * swipe up on the strip brings the bar back. The static running field exposes the connected
 * instance.
 */
package nu.taltatia.bar.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.action.ActionExecutor;
import app.rater.ScreenMetrics;
import app.style.FloatingViewPositioner;
import app.style.IconUtils;
import app.style.SwipeDirection;
import app.style.SwipeGestureListener;
import nu.taltatia.bar.R;

/**
 * The floating back / home / recent bar: an accessibility overlay whose buttons run
 * ActionExecutor. It follows the "app" preferences and the "key,value" announcements of the app.
 */
public class NavigationBarService extends AccessibilityService {
    /**
     * Long-press action key for each slot; key+"Uri" holds its URI, the same key pattern
     * CustomListPreference writes.
     */
    private static final String[] LONG_PRESS_KEYS = {"backLongValue", "homeLongValue", "recentLongValue"};
    /**
     * Fixed tap action for each slot, passed to ActionExecutor with a null URI.
     */
    private static final int[] TAP_ACTIONS = {-3, -2, -1};
    /** The Settings tab's default background: black at alpha 85. */
    private static final int DEFAULT_BACKGROUND = Color.argb(85, 0, 0, 0);
    /**
     * Set when the service connects, and cleared in onDestroy only if it still points at this
     * instance.
     */
    private static NavigationBarService running;

    private final FloatingViewPositioner positioner = new FloatingViewPositioner();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoHide = this::autoHide;
    private SharedPreferences prefs;
    private WindowManager windowManager;
    private LinearLayout bar;
    private ImageView[] buttons;
    private View strip;
    private WindowManager.LayoutParams params;
    /**
     * Cleared by a "switchOn,false" announcement. While false, the bar stays gone and no auto-hide
     * is scheduled.
     */
    private boolean switchedOn = true;

    /** The connected service, or null; RequestPermissionActivity runs a granted action on it. */
    public static NavigationBarService getRunning() {
        return running;
    }

    @Override
    protected void onServiceConnected() {
        running = this;
        prefs = getSharedPreferences("app", Context.MODE_PRIVATE);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        bar = new LinearLayout(this);
        LayoutInflater.from(this).inflate(R.layout.view_bar_buttons, bar, true);
        // The index in this array is the slot used by both key tables. applyPreferences reorders
        // the views but never this array.
        buttons = new ImageView[] {bar.findViewById(R.id.o_circle), bar.findViewById(R.id.button_full), bar.findViewById(R.id.button_broken)};
        for (int i = 0; i < 3; i++) {
            final int slot = i;
            buttons[i].setOnClickListener(v -> runAction(TAP_ACTIONS[slot], null));
            buttons[i].setOnLongClickListener(v -> {
                String key = LONG_PRESS_KEYS[slot];
                // With no stored choice, the action defaults to 1 and the URI to null.
                runAction(prefs.getInt(key, 1), prefs.getString(key + "Uri", null));
                return true;
            });
            buttons[i].setOnTouchListener(this::onButtonTouch);
        }
        // Created at zero size; applyPreferences sets the real size and position right after the
        // window is added.
        params = overlayParams(0, 0);
        params.gravity = Gravity.TOP | Gravity.START;
        windowManager.addView(bar, params);
        applyPreferences();
    }

    @Override
    public void onDestroy() {
        // The timer is stopped first so autoHide cannot add a strip after the windows are removed.
        handler.removeCallbacks(autoHide);
        removeStrip();
        if (bar != null) windowManager.removeView(bar);
        // A newer instance may already have replaced this one; clearing only our own reference
        // keeps it reachable.
        if (running == this) running = null;
        super.onDestroy();
    }

    private static WindowManager.LayoutParams overlayParams(int width, int height) {
        return new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
    }

    public void runAction(int action, String uri) {
        new ActionExecutor(this, action, uri).start();
    }

    /** Reads the "app" preferences and lays the bar out by them, with the reset's defaults. */
    private void applyPreferences() {
        boolean vertical = prefs.getBoolean("isVertical", false);
        boolean reverse = prefs.getBoolean("isReverseBtn", false);
        bar.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        bar.removeAllViews();
        // reverse swaps the outer two views and leaves the middle one in place; with reverse on,
        // the order is 2, 1, 0.
        bar.addView(buttons[reverse ? 2 : 0]);
        bar.addView(buttons[1]);
        bar.addView(buttons[reverse ? 0 : 2]);
        IconUtils.setThreeIcons(bar, prefs.getInt("backIconIndex", 0), prefs.getInt("homeIconIndex", 100), prefs.getInt("recentIconIndex", 200));
        // Bar and strip share this background, black at alpha 85 when unset.
        bar.setBackgroundColor(prefs.getInt("colorBg", DEFAULT_BACKGROUND));
        // sbWidth is a percentage, 50 when unset, that the positioner turns into pixels for the
        // bar's length.
        int length = positioner.percentToPixels(prefs.getInt("sbWidth", 50), this);
        // sbHeight is a percentage of 32 dp, as the reset writes it.
        int thickness = (int) ScreenMetrics.dpToPx(32f * prefs.getInt("sbHeight", 100) / 100f, this);
        // Thickness runs across the bar and length along it. For example, sbHeight 150 gives a 48
        // dp thick bar.
        params.width = vertical ? thickness : length;
        params.height = vertical ? length : thickness;
        for (ImageView button : buttons) {
            // SRC_IN paints the icon's shape in colorBtn. The default -1 is 0xFFFFFFFF, opaque
            // white.
            button.setColorFilter(prefs.getInt("colorBtn", -1), PorterDuff.Mode.SRC_IN);
            // Weight 1 on each button splits the length equally among the three.
            button.setLayoutParams(vertical ? new LinearLayout.LayoutParams(thickness, 0, 1f) : new LinearLayout.LayoutParams(0, thickness, 1f));
        }
        positioner.applyButtonPadding(params.width, params.height, bar);
        // The position is restored first and then clamped, so a saved spot that no longer fits the
        // current size or screen is pulled back on screen.
        positioner.restorePosition(params, params, this);
        positioner.clampToScreen(params, params, this);
        windowManager.updateViewLayout(bar, params);
        restartAutoHide();
    }

    private boolean onButtonTouch(View button, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Remembers the finger and window start points; each move is measured from these,
                // not from the previous event.
                positioner.downX = event.getRawX();
                positioner.downY = event.getRawY();
                positioner.lastX = params.x;
                positioner.lastY = params.y;
                positioner.dragging = true;
                positioner.moved = false;
                vibrate();
                restartAutoHide();
                // Returns false so the button still handles the down and can fire its click or
                // long press.
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - positioner.downX;
                float dy = event.getRawY() - positioner.downY;
                // Movement under the touch slop is treated as a tap. Once past it, every later
                // move drags, even back inside the slop.
                if (!positioner.moved && Math.hypot(dx, dy) < ViewConfiguration.get(this).getScaledTouchSlop()) {
                    return false;
                }
                positioner.moved = true;
                // The long press and pressed state are cancelled so releasing after a drag runs no
                // action.
                button.cancelLongPress();
                button.setPressed(false);
                // Start position plus total travel; start x 100 and travel 40 give x 140, before
                // clamping.
                params.x = positioner.lastX + (int) dx;
                params.y = positioner.lastY + (int) dy;
                positioner.clampToScreen(params, params, this);
                windowManager.updateViewLayout(bar, params);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                positioner.dragging = false;
                if (positioner.moved) {
                    // Returning true after a drag keeps the up event from the button, so no click
                    // fires, and only a real drag saves the position.
                    positioner.savePosition(params, params, this);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void vibrate() {
        if (!prefs.getBoolean("isVibrate", false)) return;
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            // Lasts 10 ms plus 5 ms per strength step: the default 4 gives 30 ms and 10 gives 60
            // ms.
            vibrator.vibrate(VibrationEffect.createOneShot(10 + 5L * prefs.getInt("vibrateInt", 4), VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }

    private void restartAutoHide() {
        handler.removeCallbacks(autoHide);
        // Zero or less turns auto-hide off; for example, 3 schedules the hide after 3000 ms.
        int seconds = prefs.getInt("autoHideSec", 0);
        if (seconds > 0 && switchedOn) handler.postDelayed(autoHide, seconds * 1000L);
    }

    private boolean lockedShown() {
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        WindowInsets insets = bar.getRootWindowInsets();
        // Full screen means the status bar is hidden, which is tested only from API 30 on. Below
        // that, the landscape or portrait key decides.
        boolean fullScreen = Build.VERSION.SDK_INT >= 30 && insets != null && !insets.isVisible(WindowInsets.Type.statusBars());
        return fullScreen ? prefs.getBoolean("isLockBarF", false)
                : prefs.getBoolean(landscape ? "isLockBarL" : "isLockBarP", false);
    }

    /** Hides the bar and leaves a strip at the swipe-up area; a swipe up on it shows the bar. */
    private void autoHide() {
        // No new timer is posted here, so a bar kept shown stays until the next touch,
        // announcement or showBar restarts the timer.
        if (!switchedOn || lockedShown()) return;
        bar.setVisibility(View.GONE);
        int vertical = prefs.getInt("vSwipeUp", 0);
        int horizontal = prefs.getInt("hSwipeUp", 0);
        // The strip is as wide as the bar window and 12 dp tall.
        WindowManager.LayoutParams stripParams = overlayParams(params.width, (int) ScreenMetrics.dpToPx(12f, this));
        // vSwipeUp 1 is top, 2 is centre and any other value bottom. hSwipeUp 1 is left, 2 is
        // right and any other value centre.
        stripParams.gravity = (vertical == 1 ? Gravity.TOP : vertical == 2 ? Gravity.CENTER_VERTICAL : Gravity.BOTTOM)
                | (horizontal == 1 ? Gravity.LEFT : horizontal == 2 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
        // Any earlier strip is removed first, so at most one strip window exists.
        removeStrip();
        strip = new View(this);
        strip.setBackgroundColor(prefs.getInt("colorBg", DEFAULT_BACKGROUND));
        GestureDetector detector = new GestureDetector(this, new SwipeGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes the strip receive the rest of the gesture, so the
                // swipe can be detected.
                return true;
            }

            @Override
            protected boolean onSwipe(SwipeDirection direction) {
                if (direction != SwipeDirection.up) return false;
                showBar();
                return true;
            }
        });
        strip.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
        windowManager.addView(strip, stripParams);
    }

    private void removeStrip() {
        if (strip != null) {
            windowManager.removeView(strip);
            strip = null;
        }
    }

    private void showBar() {
        removeStrip();
        // Removing the strip first means that a switch-off leaves neither the bar nor the strip on
        // screen.
        bar.setVisibility(switchedOn ? View.VISIBLE : View.GONE);
        restartAutoHide();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Events before onServiceConnected, with bar still null, are ignored.
        if (event.getEventType() != AccessibilityEvent.TYPE_ANNOUNCEMENT || event.getContentDescription() == null || bar == null) {
            return;
        }
        // The text is split on commas. "switchOn,true" turns the bar on, and any other value after
        // the comma turns it off. Any other text, including "switchOn" alone, reapplies the
        // preferences.
        String[] parts = event.getContentDescription().toString().split(",");
        if ("switchOn".equals(parts[0]) && parts.length > 1) {
            switchedOn = Boolean.parseBoolean(parts[1]);
            if (!switchedOn) removeStrip();
            showBar();
        } else {
            applyPreferences();
        }
    }

    @Override
    public void onInterrupt() {
    }
}
