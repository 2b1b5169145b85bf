/*
 * Robolectric tests for the ad, rating and purchase helpers, which advance the main looper's fake
 * clock by hand so delays and retries can be timed to the millisecond. They cover banner
 * replacement and sizing, interstitial pacing through the stored last_millis time, native ad
 * preferences that fill on load and back off on failure, the rating pacing rule, and Pro staying
 * unowned for both unpaid and pending billing answers.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceViewHolder;

import com.openmediation.sdk.nativead.AdInfo;
import com.openmediation.sdk.nativead.NativeAd;
import com.openmediation.sdk.nativead.NativeAdListener;
import com.openmediation.sdk.utils.error.Error;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdLoadCallback;
import billing.Billing;
import nu.ixvolin.nativeads.preference.NativeMediemPreferenceOpenme;
import nu.ixvolin.nativeads.preference.NativeSmallPreferenceOpenme;
import nu.taltatia.bar.R;
import pro.ProStatus;
import rating.AppRater;
import rating.CrashLogger;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Resets the billing test answer after each test, so a test that switches it to PENDING can't
     * leak into the next one.
     */
    @After
    public void unpaid() {
        Billing.setAnswerForTest(Billing.Purchase.UNPAID);
    }

    /**
     * Advances the main looper's fake clock and runs whatever comes due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void bannerIsOneAdViewSizedFromTheScreenWidth() {
        FrameLayout layout = new FrameLayout(activity);
        AdHelper helper = new AdHelper();
        helper.showBanner(layout, null, null, "unit-1", activity.getWindowManager(), activity, null);
        helper.showBanner(layout, null, null, "unit-2", activity.getWindowManager(), activity, null);
        // A second call on the same container replaces the first banner rather than stacking a
        // second one.
        assertEquals(1, layout.getChildCount());
        AdView adView = (AdView) layout.getChildAt(0);
        assertEquals("unit-2", adView.getAdUnitId());
        // The expected width is the screen width in dp, truncated: for example, 1080 px at density
        // 2.625 gives 411.
        int widthDp = (int) (activity.getResources().getDisplayMetrics().widthPixels / activity.getResources().getDisplayMetrics().density);
        assertEquals(widthDp, adView.getAdSize().width);
    }

    @Test
    public void interstitialIsShownOnceWhenTheIntervalHasPassedAndReloads() {
        List<Integer> loads = new ArrayList<>();
        AdHelper helper = new AdHelper() {
            @Override
            public void loadInterstitial(Activity a, String id, int delay) {
                loads.add(delay);
                super.loadInterstitial(a, id, delay);
            }
        };
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        helper.loadInterstitial(activity, "unit", 60000);
        idle(0);
        helper.showInterstitial(activity, "unit", 60000);
        // A show stores its time under last_millis; the -1 default reveals whether that happened.
        long shownAt = prefs.getLong("last_millis", -1);
        assertNotEquals(-1, shownAt);
        idle(30000);
        // By 30 s after the show, a reload with a 30000 ms delay has been requested after the
        // first 60000 ms load.
        assertEquals(List.of(60000, 30000), loads);
        idle(0);
        // The last show was only 10 s ago, under the 60 s interval, so the stored time must not
        // change.
        prefs.edit().putLong("last_millis", shownAt - 10000).apply();
        helper.showInterstitial(activity, "unit", 60000);
        assertEquals(shownAt - 10000, prefs.getLong("last_millis", -1));
        // 70 s ago is past the interval, so this show goes through and stamps a new time.
        prefs.edit().putLong("last_millis", shownAt - 70000).apply();
        helper.showInterstitial(activity, "unit", 60000);
        assertTrue(prefs.getLong("last_millis", -1) >= shownAt);
        // With the stored time at 0 the call leaves it at 0, so no show is recorded.
        prefs.edit().putLong("last_millis", 0).apply();
        helper.showInterstitial(activity, "unit", 60000);
        assertEquals(0, prefs.getLong("last_millis", -1));

        loads.clear();
        // An empty unit id fails to load and is retried with the same delay: nothing at 4999 ms,
        // then the retry at exactly 5000 ms.
        helper.loadInterstitial(activity, "", 5000);
        idle(4999);
        assertEquals(List.of(5000), loads);
        idle(1);
        assertEquals(List.of(5000, 5000), loads);
    }

    @Test
    public void nativePreferencesFillWhenTheAdLoadsAndRetryLaterAfterFailures() {
        List<String> loaded = new ArrayList<>();
        List<Long> failures = new ArrayList<>();
        NativeAdListener record = new NativeAdListener() {
            @Override public void onNativeAdLoaded(String id, AdInfo info) { loaded.add(id); }
            @Override public void onNativeAdLoadFailed(String id, Error error) { failures.add(android.os.SystemClock.uptimeMillis()); }
            @Override public void onNativeAdImpression(String id, AdInfo info) { }
            @Override public void onNativeAdClicked(String id, AdInfo info) { }
        };
        for (String id : List.of("small-id", "", "xml-medium", "xml-small")) NativeAd.addAdListener(id, record);
        AdHelper helper = new AdHelper();
        Preference medium = helper.getNativeAdPreference(activity, true, "small-id", "medium-id");
        Preference small = helper.getNativeAdPreference(activity, false, "small-id", "medium-id");
        assertTrue(medium instanceof NativeMediemPreferenceOpenme);
        assertTrue(small instanceof NativeSmallPreferenceOpenme);
        FrameLayout mediumItem = bind(medium);
        FrameLayout smallItem = bind(small);
        assertFalse(medium.isSelectable());
        idle(0);
        assertEquals(List.of("small-id"), loaded);
        assertTrue(medium.isSelectable());
        assertEquals("Ad", ((TextView) mediumItem.getChildAt(0)).getText().toString());
        TextView adText = smallItem.findViewById(R.id.ad_text);
        // The small layout's ad label takes its top padding from the ad_text_margin_8 dimension.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.ad_text_margin_8), adText.getPaddingTop());
        // Binding the same holders again still leaves one child each, so rebinds don't stack
        // views.
        medium.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(mediumItem));
        small.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(smallItem));
        assertEquals(1, mediumItem.getChildCount());
        assertEquals(1, smallItem.getChildCount());

        new NativeMediemPreferenceOpenme(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.placement_id, "xml-medium").build());
        new NativeSmallPreferenceOpenme(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.placement_id, "xml-small").build());
        idle(0);
        assertEquals(List.of("small-id", "xml-medium", "xml-small"), loaded);

        helper.getNativeAdPreference(activity, false, "", "medium-id");
        idle(0);
        long first = failures.get(0);
        idle(400000);
        // Failure retries land 30 s, 120 s and 270 s after the first, so the gaps grow from 30 to
        // 90 to 150 s.
        assertEquals(List.of(first, first + 30000, first + 120000, first + 270000), failures.subList(0, 4));
    }

    private FrameLayout bind(Preference preference) {
        FrameLayout item = new FrameLayout(activity);
        preference.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(item));
        return item;
    }

    @Test
    public void pacingRuleLaunchReviewAndCrashLogger() {
        SharedPreferences prefs = activity.getSharedPreferences("pacing", 0);
        // Without the record flag the rule answers true and writes no time.
        assertTrue(AppRater.shouldShow(prefs, false, 60000));
        assertFalse(prefs.contains("last_millis"));
        // With the flag, the first call answers false and stores the time read back next; a second
        // call right away is still false, while a time 60001 ms back gives true.
        assertFalse(AppRater.shouldShow(prefs, true, 60000));
        long first = prefs.getLong("last_millis", -1);
        assertFalse(AppRater.shouldShow(prefs, true, 60000));
        prefs.edit().putLong("last_millis", first - 60001).apply();
        assertTrue(AppRater.shouldShow(prefs, true, 60000));

        boolean[] loaded = {false};
        // A load with a unit id is accepted, and its callback fires once the looper runs.
        assertTrue(AppRater.loadInterstitial(activity, "unit", new AdLoadCallback() {
            @Override public void onAdLoaded(Object ad) { loaded[0] = true; }
        }));
        idle(0);
        assertTrue(loaded[0]);
        CrashLogger.logNonFatal(new OutOfMemoryError("swallowed"));
    }

    @Test
    public void proIsUnpaidAndBuyingStaysUnpaid() {
        assertFalse(ProStatus.isPro(activity));
        // With the unpaid answer, buying returns UNPAID and ownership stays false; a pending
        // answer is returned as is and still does not count as owned.
        assertEquals(Billing.Purchase.UNPAID, ProStatus.buy(activity));
        assertFalse(ProStatus.isPro(activity));
        Billing.setAnswerForTest(Billing.Purchase.PENDING);
        assertEquals(Billing.Purchase.PENDING, ProStatus.buy(activity));
        assertFalse(ProStatus.isPro(activity));
    }
}
