/*
 * Robolectric tests for the splash activities and for the AdHelper call that opens one. Each test
 * builds a splash from an intent carrying the call_uri and resource extras, advances the main
 * looper's fake clock, and reads started intents one at a time. This checks that the next screen
 * opens exactly once, at the right moment, and that the splash finishes.
 */
package nu.ixvolin.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import ads.AdHelper;
import nu.taltatia.bar.R;
import nu.taltatia.bar.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * The next screen as an intent: URI, which the splashes parse back and start; its action is
     * what the tests look for.
     */
    private static final String NEXT = new Intent("nu.taltatia.bar.NEXT").toUri(Intent.URI_INTENT_SCHEME);

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    private static Intent intent(Class<?> type, String callUri) {
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("nu.taltatia.bar", type.getName());
        if (callUri != null) intent.putExtra("call_uri", callUri);
        return intent;
    }

    /**
     * Each call consumes one started intent and returns its class name, or its action when it has
     * no component, or null when none is left.
     */
    private static String next(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : started.getComponent() != null ? started.getComponent().getClassName() : started.getAction();
    }

    @Test
    public void splashScreensShowTheBackgroundAndOpenTheCallUriOrTheApp() {
        for (Class<? extends Activity> type : java.util.List.of(SplashScreenActivity.class, SplashScreenOpenAdActivity.class)) {
            Intent intent = intent(type, NEXT).putExtra("background_res", R.drawable.ic_icon_not_found);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Six seconds covers the splash delay; the second read coming back null shows the next
            // screen was started only once.
            idle(6000);
            assertTrue(((ImageView) activity.findViewById(R.id.splash_background)).getBackground() != null);
            assertEquals("nu.taltatia.bar.NEXT", next(activity));
            assertNull(next(activity));
            assertTrue(activity.isFinishing());

            // A call_uri that won't parse falls back to MainActivity, as does having no call_uri
            // at all.
            activity = Robolectric.buildActivity(type, intent(type, "intent:#Intent;bogus=1;end")).setup().get();
            idle(6000);
            assertEquals(MainActivity.class.getName(), next(activity));
            activity = Robolectric.buildActivity(type, intent(type, null)).setup().get();
            idle(6000);
            assertEquals(MainActivity.class.getName(), next(activity));
        }
    }

    @Test
    public void ironSourceSplashShowsTheAdAfterTwoSecondsThenOpensTheNextScreen() {
        Intent intent = intent(OldSplashScreenIronSourceActivity.class, NEXT)
                .putExtra("layout_res_id", R.layout.splash_screen).putExtra("ironsource_placement_id", "splash");
        Activity activity = Robolectric.buildActivity(OldSplashScreenIronSourceActivity.class, intent).setup().get();
        // Nothing opens at 1.9 s and the next screen is open by 2.1 s, so the ad step takes about
        // two seconds.
        idle(1900);
        assertNull(next(activity));
        idle(200);
        assertEquals("nu.taltatia.bar.NEXT", next(activity));
        assertTrue(activity.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).contains("last_millis"));
        idle(6000);
        assertNull(next(activity));

        ActivityController<OldSplashScreenIronSourceActivity> paused = Robolectric.buildActivity(OldSplashScreenIronSourceActivity.class,
                new Intent(intent).putExtra("ironsource_placement_id", "")).setup();
        // Paused through the two-second mark, this splash holds the next screen back until it
        // resumes; an empty placement id still leads on.
        paused.pause();
        idle(2100);
        assertNull(next(paused.get()));
        paused.resume();
        assertEquals("nu.taltatia.bar.NEXT", next(paused.get()));
    }

    @Test
    public void openMeSplashShowsTheAdAndOpensTheAppOnceEachTime() {
        // adListener is static, so it is reset first to keep state from an earlier test out of
        // this one.
        ReflectionHelpers.setStaticField(OldSplashScreenOpenMeActivity.class, "adListener", null);
        Intent intent = intent(OldSplashScreenOpenMeActivity.class, null).putExtra("layout_res_id", R.layout.splash_screen);
        ActivityController<OldSplashScreenOpenMeActivity> first = Robolectric.buildActivity(OldSplashScreenOpenMeActivity.class, intent).setup();
        idle(2100);
        assertEquals(MainActivity.class.getName(), next(first.get()));
        idle(6000);
        assertNull(next(first.get()));
        // Destroying the first activity and building a second checks that the next screen opens
        // again for a new splash, not just the first time.
        first.pause().stop().destroy();

        Activity second = Robolectric.buildActivity(OldSplashScreenOpenMeActivity.class, intent).setup().get();
        idle(2100);
        assertEquals(MainActivity.class.getName(), next(second));
    }

    @Test
    public void adHelperOpensTheAdmobSplashWhichShowsTheAdThenTheApp() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The caller finishes and starts the AdMob splash, with the unit id under
        // ADMOB_INTERSTITIAL_ID.
        AdHelper.showSplashInterstitial(caller, 5000, "network", null, null, "unit", 0);
        Intent splash = shadowOf(caller).getNextStartedActivity();
        assertTrue(caller.isFinishing());
        assertEquals(NewSplashScreenLayoutAdmobActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("unit", splash.getStringExtra(NewSplashScreenLayoutAdmobActivity.ADMOB_INTERSTITIAL_ID));

        Activity activity = Robolectric.buildActivity(NewSplashScreenLayoutAdmobActivity.class, splash).setup().get();
        // With the test ad, the next screen opens after one looper pass and last_millis is
        // written; no second start follows.
        idle(0);
        assertEquals(MainActivity.class.getName(), next(activity));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).contains("last_millis"));
        idle(6000);
        assertNull(next(activity));

        // An empty unit id skips the ad but still opens MainActivity.
        Activity noAd = Robolectric.buildActivity(NewSplashScreenLayoutAdmobActivity.class,
                new Intent(splash).putExtra(NewSplashScreenLayoutAdmobActivity.ADMOB_INTERSTITIAL_ID, "")).setup().get();
        idle(0);
        assertEquals(MainActivity.class.getName(), next(noAd));
    }
}
