/*
 * Checks the floating bar accessibility service under Robolectric. Each test commits settings to
 * the "app" shared preferences, connects a fresh service that builds the bar from them, then
 * drives it by clicks, touch events, announcement events or ActionExecutor runs. Results are read
 * from the bar view (taken by reflection), its window layout params, the shadow's list of
 * performed global actions, started intents, toasts and Settings.System values. Time only moves
 * when the main looper is idled, so delays are stepped through with idle, while await polls with
 * real sleeps for results not ready after one idle.
 */
package nu.taltatia.bar.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.action.ActionCatalog;
import app.action.ActionExecutor;
import nu.ixvolin.mylibrary.activity.RequestPermissionActivity;
import nu.ixvolin.mylibrary.screenshot.TakeScreenshotActivity;
import nu.taltatia.bar.R;

@RunWith(RobolectricTestRunner.class)
public class NavigationBarServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Values committed to this file before connect() decide how the bar is built, as the first
     * test's colour, icon and position checks show.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("app", Context.MODE_PRIVATE);

    @After
    public void nothingHidden() {
        // ActionCatalog keeps hidden actions in static state, so the set hidden in
        // actionsRunFromTheBar would otherwise still be in force for later tests.
        ActionCatalog.setHiddenActions(null);
    }

    private NavigationBarService connect() {
        // setupService creates the service but does not connect it; onServiceConnected is called
        // by hand, and the bar field is read only after it.
        NavigationBarService service = Robolectric.setupService(NavigationBarService.class);
        service.onServiceConnected();
        return service;
    }

    private static LinearLayout bar(NavigationBarService service) {
        // The bar is a private field, so it is read by reflection; renaming that field breaks
        // every test here.
        return ReflectionHelpers.getField(service, "bar");
    }

    private static WindowManager.LayoutParams params(NavigationBarService service) {
        // The bar's layout params are the WindowManager params it was added with, so x, y, width
        // and height are its window position and size.
        return (WindowManager.LayoutParams) bar(service).getLayoutParams();
    }

    private static void idle(long millis) {
        // Posted and delayed work on the main looper runs only as this moves its clock; idle(0)
        // runs just what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times, sleeping 10 ms and running due looper tasks each time, so about
        // two seconds pass before the final assert fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(0);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void run(NavigationBarService service, int action, String uri) {
        // run() executes the action on the calling thread rather than its own; idle(0) then runs
        // whatever it posted to the main looper.
        new ActionExecutor(service, action, uri).run();
        idle(0);
    }

    private static void announce(NavigationBarService service, String text) {
        // Announcements carry commands to the service as comma-separated text in the content
        // description and are handed to onAccessibilityEvent directly.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        event.setContentDescription(text);
        service.onAccessibilityEvent(event);
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void barShowsTheSavedLookAndADragMovesAndSavesIt() {
        // backIconIndex 5 gives the back button ic_phone_29, isReverseBtn puts button_broken
        // first, sbWidth 100 makes the width half the short screen side (160 on a 320 by 470
        // screen), and percentX 0 puts x at 0.
        prefs.edit().putInt("backIconIndex", 5).putInt("colorBg", 0xff112233).putBoolean("isReverseBtn", true)
                .putInt("sbWidth", 100).putFloat("percentX", 0f).putFloat("percentY", 100f).commit();
        NavigationBarService service = connect();
        LinearLayout bar = bar(service);
        assertEquals(0xff112233, ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals(R.id.button_broken, bar.getChildAt(0).getId());
        ImageView back = bar.findViewById(R.id.o_circle);
        assertEquals(R.drawable.ic_phone_29, shadowOf(back.getDrawable()).getCreatedFromResId());
        WindowManager.LayoutParams params = params(service);
        int shortSide = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
        assertEquals(shortSide / 2, params.width);
        assertEquals(0, params.x);
        int startY = params.y;

        // A drag from (10,10) to (110,-90) moves by +100 and -100, so x goes from 0 to 100 and y
        // from startY to startY - 100 in the same params object.
        back.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        back.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 110, -90));
        back.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 110, -90));
        assertEquals(100, params.x);
        assertEquals(startY - 100, params.y);
        // The position is saved only once the looper runs, so the save is posted rather than done
        // inside the touch handler.
        idle(0);
        assertTrue(prefs.getFloat("percentX", 0) > 0);
        service.onDestroy();

        NavigationBarService restarted = connect();
        // The restarted bar rebuilds x from the saved percentage, so it may differ from 100 by one
        // pixel.
        assertEquals(100, params(restarted).x, 1);
    }

    @Test
    public void tapsRunTheGlobalActionsAndALongPressTheStoredOne() throws InterruptedException {
        // The stored value 11 is the action a long press on button_full runs, and 11 is the
        // notifications action.
        prefs.edit().putInt("homeLongValue", 11).commit();
        NavigationBarService service = connect();
        List<Integer> performed = shadowOf(service).getGlobalActionsPerformed();
        bar(service).findViewById(R.id.o_circle).performClick();
        // Results are awaited rather than read at once because the click's action is performed
        // only some time after the click.
        await(() -> performed.contains(AccessibilityService.GLOBAL_ACTION_BACK));
        bar(service).findViewById(R.id.button_broken).performClick();
        await(() -> performed.contains(AccessibilityService.GLOBAL_ACTION_RECENTS));
        bar(service).findViewById(R.id.button_full).performLongClick();
        await(() -> performed.contains(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS));
        // The long press runs only the stored action, so home is not among the performed actions.
        assertFalse(performed.contains(AccessibilityService.GLOBAL_ACTION_HOME));
    }

    @Test
    public void actionsRunFromTheBar() throws InterruptedException {
        NavigationBarService service = connect();
        // Codes 2 and 12 perform the lock-screen and quick-settings global actions, in that order.
        run(service, 2, null);
        run(service, 12, null);
        assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN, AccessibilityService.GLOBAL_ACTION_QUICK_SETTINGS),
                shadowOf(service).getGlobalActionsPerformed());

        run(service, 6, null);
        assertEquals("android.media.action.IMAGE_CAPTURE", shadowOf(service).getNextStartedActivity().getAction());
        run(service, 17, null);
        // Code 17 starts the intent held in its URI; with no URI it shows this error toast.
        assertEquals("error. Please choose application again.", ShadowToast.getTextOfLatestToast());
        run(service, 17, new Intent("com.example.OPEN").toUri(0));
        assertEquals("com.example.OPEN", shadowOf(service).getNextStartedActivity().getAction());
        // Code 24 with a call intent needs CALL_PHONE, which is not granted, so
        // RequestPermissionActivity is started with that permission as an extra.
        run(service, 24, new Intent(Intent.ACTION_CALL).toUri(0));
        Intent request = shadowOf(service).getNextStartedActivity();
        assertEquals(RequestPermissionActivity.class.getName(), request.getComponent().getClassName());
        assertEquals("android.permission.CALL_PHONE", request.getStringExtra("permission"));

        // Automatic brightness and auto-rotate are switched on first so the brightness and
        // rotation actions below start from that state.
        Settings.System.putInt(service.getContentResolver(), "screen_brightness_mode", 1);
        Settings.System.putInt(service.getContentResolver(), "accelerometer_rotation", 1);
        assertTrue(Settings.System.canWrite(service));
        run(service, 36, null);
        assertEquals(128, Settings.System.getInt(service.getContentResolver(), "screen_brightness", -1));
        run(service, 39, null);
        // Each run of code 39 raises brightness: 128 becomes 198, then 255, the top of the 0 to
        // 255 range.
        assertEquals(198, Settings.System.getInt(service.getContentResolver(), "screen_brightness", -1));
        run(service, 39, null);
        assertEquals(255, Settings.System.getInt(service.getContentResolver(), "screen_brightness", -1));
        run(service, 34, null);
        run(service, 40, null);
        // Codes 34 and then 40 leave brightness at 0, the bottom of the range.
        assertEquals(0, Settings.System.getInt(service.getContentResolver(), "screen_brightness", -1));

        // With "0" as URI, code 26 sets user_rotation to 1 and code 27 to 3; with "1", code 26
        // sets it to 0 and shows the portrait-locked toast.
        run(service, 26, "0");
        assertEquals(1, Settings.System.getInt(service.getContentResolver(), "user_rotation", -1));
        run(service, 27, "0");
        assertEquals(3, Settings.System.getInt(service.getContentResolver(), "user_rotation", -1));
        run(service, 26, "1");
        assertEquals(0, Settings.System.getInt(service.getContentResolver(), "user_rotation", -1));
        assertEquals("Portrait locked", ShadowToast.getTextOfLatestToast());
        // Pairs are written only as far as both arrays reach: a gets 1, b gets 2, c stays unset,
        // and the call still returns true.
        assertTrue(ActionExecutor.putSystemInts(service, new String[] {"a", "b", "c"}, new int[] {1, 2}));
        assertEquals(2, Settings.System.getInt(service.getContentResolver(), "b", -1));
        assertEquals(-1, Settings.System.getInt(service.getContentResolver(), "c", -1));

        // Code 5 hides the bar, performs the screenshot global action within 500 ms and shows the
        // bar again by 1500 ms.
        run(service, 5, null);
        assertEquals(View.GONE, bar(service).getVisibility());
        idle(500);
        assertTrue(shadowOf(service).getGlobalActionsPerformed().contains(AccessibilityService.GLOBAL_ACTION_TAKE_SCREENSHOT));
        idle(1000);
        assertEquals(View.VISIBLE, bar(service).getVisibility());
        // Code 18 also hides the bar, and it is visible again within 9 seconds.
        run(service, 18, null);
        assertEquals(View.GONE, bar(service).getVisibility());
        idle(9000);
        assertEquals(View.VISIBLE, bar(service).getVisibility());

        // checkActivities(true) makes startActivity throw when no activity handles the intent,
        // after which the wifi action shows its unsupported toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ActionExecutor wifi = new ActionExecutor(service, 8, null);
        // The wifi action runs on its own thread here; join waits for it, then idle(0) shows the
        // toast it posted.
        wifi.start();
        wifi.join();
        idle(0);
        assertEquals("Your device doesn't support toggle wifi.", ShadowToast.getTextOfLatestToast());

        // Once code 3 is hidden, running it shows the unavailable toast instead.
        ActionCatalog.setHiddenActions(new HashSet<>(Set.of(3)));
        run(service, 3, null);
        assertEquals("This action is unavailable.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screenOffPutsABlackOverlayThatADoubleTapRemoves() {
        NavigationBarService service = connect();
        WindowManager windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        // Views are counted against those already added, so only the change that code 33 makes is
        // checked.
        int before = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().size();
        run(service, 33, null);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        assertEquals(before + 1, views.size());
        View overlay = views.get(views.size() - 1);
        long t = SystemClock.uptimeMillis();
        // Two taps 50 ms apart, each a down and an up 10 ms later, count as a double tap and
        // remove the added window.
        for (long at : new long[] {t, t + 50}) {
            overlay.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 5, 5, 0));
            overlay.dispatchTouchEvent(MotionEvent.obtain(at, at + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        }
        assertEquals(before, ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().size());
    }

    @Test
    public void announcementsSwitchTheBarAndApplyChanges() {
        NavigationBarService service = connect();
        announce(service, "switchOn,false");
        assertEquals(View.GONE, bar(service).getVisibility());
        announce(service, "switchOn,true");
        assertEquals(View.VISIBLE, bar(service).getVisibility());
        // The preference is committed before the announcement, which makes the service apply it:
        // the bar turns vertical and its window becomes taller than wide.
        prefs.edit().putBoolean("isVertical", true).commit();
        announce(service, "isVertical,true");
        assertEquals(LinearLayout.VERTICAL, bar(service).getOrientation());
        assertTrue(params(service).height > params(service).width);
    }

    @Test
    public void autoHideLeavesAStripThatASwipeUpReopens() {
        // autoHideSec 2 hides the bar after 2 seconds, so it is still shown at 1.9 s and gone by
        // 2.1 s; vSwipeUp 1 lets a swipe up on the strip bring it back.
        prefs.edit().putInt("autoHideSec", 2).putInt("vSwipeUp", 1).commit();
        NavigationBarService service = connect();
        idle(1900);
        assertEquals(View.VISIBLE, bar(service).getVisibility());
        idle(200);
        assertEquals(View.GONE, bar(service).getVisibility());
        View strip = ReflectionHelpers.getField(service, "strip");
        assertNotNull(strip);
        long t = SystemClock.uptimeMillis();
        // The finger moves from y 30 to y -20, 50 pixels up; the bar returns during the moves,
        // before any up event, and the strip field is cleared.
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 30, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 10, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 50, -20, 0));
        assertEquals(View.VISIBLE, bar(service).getVisibility());
        assertNull(ReflectionHelpers.getField(service, "strip"));

        prefs.edit().putBoolean("isLockBarP", true).commit();
        // With isLockBarP set and applied by this announcement, the bar is not auto-hidden, so it
        // is still shown 3 s later, past the 2 s delay.
        announce(service, "isLockBarSet,true,false,false");
        idle(3000);
        assertEquals(View.VISIBLE, bar(service).getVisibility());
    }

    @Test
    public void permissionRequestRunsTheActionAgainOnceGrantedAndScreenshotRefusalToasts() throws InterruptedException {
        NavigationBarService service = connect();
        // The extras name the permission to ask for and the action and URI to run once it is
        // granted; action 11 performs notifications, which the shadow records.
        Intent intent = new Intent(context, RequestPermissionActivity.class).putExtra("permission", "android.permission.CALL_PHONE")
                .putExtra("action", 11).putExtra("uri", (String) null);
        RequestPermissionActivity refused = Robolectric.buildActivity(RequestPermissionActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(refused).getLastRequestedPermission();
        refused.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied.", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());

        RequestPermissionActivity granted = Robolectric.buildActivity(RequestPermissionActivity.class, intent).setup().get();
        request = shadowOf(granted).getLastRequestedPermission();
        // The permission is granted on the application as well, not only in the result array, so a
        // check of the permission also passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        granted.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        await(() -> shadowOf(service).getGlobalActionsPerformed().contains(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS));

        TakeScreenshotActivity screenshot = Robolectric.buildActivity(TakeScreenshotActivity.class).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(screenshot).getNextStartedActivityForResult();
        // Cancelling the request that TakeScreenshotActivity starts for a result shows the
        // permission toast and finishes the activity.
        shadowOf(screenshot).receiveResult(capture.intent, android.app.Activity.RESULT_CANCELED, null);
        assertEquals("Please allow permission to save screenshot.", ShadowToast.getTextOfLatestToast());
        assertTrue(screenshot.isFinishing());
    }
}
