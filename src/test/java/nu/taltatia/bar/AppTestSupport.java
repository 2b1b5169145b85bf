/*
 * Helpers shared by the tests: start MainActivity as a full lifecycle, advance the paused main
 * looper, switch the ViewPager to a tab and return its fragment, and register the app's
 * accessibility service as enabled. start() and tab() both idle the looper so that work posted
 * during start-up or a page change has run before the caller checks anything.
 */
package nu.taltatia.bar;

import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.accessibility.AccessibilityManager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import nu.taltatia.bar.activity.MainActivity;

/** Starts MainActivity as the launcher does and reaches its tabs. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /**
     * setup() runs the activity through create, start and resume; idle(0) then runs main-looper
     * tasks already due, so dialogs and redirects posted during start are visible.
     */
    public static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        return activity;
    }

    /**
     * Moves the main looper's clock forward by millis and runs every task due in that window; 0
     * runs only tasks already due.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Finds the fragment by exact class, so a subclass would not match. The unchecked cast trusts
     * the caller's T to match the position.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T tab(MainActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(position);
        idle(0);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == pagerClass(position)) return (T) fragment;
        }
        throw new AssertionError("no tab " + position);
    }

    /**
     * Only positions 0 to 2 exist; any other index throws ArrayIndexOutOfBoundsException.
     */
    private static Class<?> pagerClass(int position) {
        return new Class<?>[] {app.iconpicker.SettingsFragment.class, app.iconpicker.ActionFragment.class,
                app.iconpicker.IconPickerFragment.class}[position];
    }

    public static void enableAccessibilityService() {
        Context context = RuntimeEnvironment.getApplication();
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // setComponentName is not public, so it is called reflectively; the list set below
        // replaces any earlier enabled list with this single service.
        ReflectionHelpers.callInstanceMethod(info, "setComponentName",
                ReflectionHelpers.ClassParameter.from(ComponentName.class,
                        new ComponentName(context, "nu.taltatia.bar.service.NavigationBarService")));
        shadowOf(context.getSystemService(AccessibilityManager.class)).setEnabledAccessibilityServiceList(List.of(info));
    }
}
