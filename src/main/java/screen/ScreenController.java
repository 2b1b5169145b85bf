/*
 * Puts one opaque black full-screen window over other apps through an accessibility service and
 * takes it down on a double tap. A single shared instance holds the current overlay, and that
 * field also serves as the flag that stops a second overlay from being added while one is shown.
 * All window work runs on the service's main executor.
 */
package screen;

import android.accessibilityservice.AccessibilityService;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/** "Screen off": a black overlay over everything; a double tap on it removes it. */
public class ScreenController {
    private static final ScreenController INSTANCE = new ScreenController();
    private View overlay;

    public static ScreenController getInstance() {
        return INSTANCE;
    }

    public void start(final AccessibilityService service) {
        service.getMainExecutor().execute(() -> {
            // A second start while the overlay is up does nothing.
            if (overlay != null) return;
            final WindowManager windowManager = (WindowManager) service.getSystemService(AccessibilityService.WINDOW_SERVICE);
            final View view = new View(service);
            view.setBackgroundColor(Color.BLACK);
            final GestureDetector detector = new GestureDetector(service, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    // Claiming the down event is what lets the detector see the rest of the
                    // gesture and spot the double tap.
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    windowManager.removeView(view);
                    // Clearing the field lets a later start add a fresh overlay.
                    overlay = null;
                    return true;
                }
            });
            view.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.OPAQUE);
            windowManager.addView(view, params);
            overlay = view;
        });
    }
}
