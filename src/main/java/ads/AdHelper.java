/*
 * Wraps the Google Mobile Ads SDK: it initializes the SDK, hands the splash interstitial to a
 * separate activity, fills a FrameLayout with an adaptive banner, and keeps one preloaded
 * interstitial in an instance field. Interstitials go through two nested callbacks: the load
 * callback stores the ad or retries after a delay, and the show callback records the show time
 * under "last_millis" and starts the next load. showInterstitial has nothing to show until a
 * loadInterstitial call has finished, so loading must come first. Native ads are returned as
 * Preference objects.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import rating.AppRater;

import java.util.Calendar;

import nu.ixvolin.mylibrary.activity.NewSplashScreenLayoutAdmobActivity;
import nu.ixvolin.nativeads.preference.NativeMediemPreferenceOpenme;
import nu.ixvolin.nativeads.preference.NativeSmallPreferenceOpenme;

public class AdHelper {

    /**
     * Class-level ids read only by the log line in initialize; the parameters of the same names
     * there shadow them.
     */
    private static String firstId = "1";
    private static String secondId = "1";
    private static String thirdId = "1";

    /**
     * The ready-to-show interstitial, or null when none is loaded; set by the load callback and
     * cleared when a load starts or an ad is shown.
     */
    private InterstitialAd interstitialAd = null;

    // used by the interstitial callbacks
    static void setInterstitialAd(AdHelper helper, InterstitialAd ad) {
        helper.interstitialAd = ad;
    }

    // used by the interstitial callbacks
    static void storeShowTime(AdHelper helper, SharedPreferences preferences) {
        helper.saveLastShownTime(preferences);
    }

    /**
     * Converts the default display's width from pixels to dp, truncating; e.g. 1080 px at density
     * 2.625 gives 411.43, returned as 411.
     */
    private static int getScreenWidthDp(WindowManager wm) {
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        return (int) (widthPixels / density);
    }

    /**
     * Logs the class-level ids, not the parameters, and initializes the SDK; the parameters are
     * otherwise unused.
     */
    public static void initialize(Context context, String secondId, String thirdId, int initInterval) {
        Log.d("golf", "id = " + firstId + ", " + AdHelper.secondId + ", " + AdHelper.thirdId);

        MobileAds.initialize(context);
    }

    /**
     * Only showSplashInterstitial's splash time, firstId and fourthId reach the splash activity;
     * finishing the caller means Back does not return to it.
     */
    public static void showSplashInterstitial(final Activity mActivity, int showSplashTime, String firstId, String secondId, String thirdId, String fourthId, int splashType) {
        Log.d("golf", "showing interstitial ad from ADMOB_NETWORK_ID");
        Intent i = new Intent(mActivity, NewSplashScreenLayoutAdmobActivity.class);
        i.putExtra(NewSplashScreenLayoutAdmobActivity.SPLASH_TIME, showSplashTime);
        i.putExtra(NewSplashScreenLayoutAdmobActivity.ADMOB_NETWORK_ID, firstId);
        i.putExtra(NewSplashScreenLayoutAdmobActivity.ADMOB_INTERSTITIAL_ID, fourthId);
        mActivity.startActivity(i);
        mActivity.finish();
    }

    public void showBanner(FrameLayout adViewLayout, String adView0, String admobId, String admobBannerId, WindowManager wm, Activity activity, String bannerSize) {
        // Clearing first keeps repeated calls from stacking banners in the same layout.
        adViewLayout.removeAllViews();
        Log.d("golf", "showing banner ad from ADMOB_NETWORK_ID");
        Context context = adViewLayout.getContext();
        BaseAdView adView = new AdView(context);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, getScreenWidthDp(wm));
        // The anchored adaptive size depends on the current orientation and screen width in dp;
        // when the SDK reports INVALID, the fixed standard banner size is used instead.
        if (adSize == AdSize.INVALID) {
            adView.setAdSize(AdSize.BANNER);
        } else {
            adView.setAdSize(adSize);
        }
        adView.setAdUnitId(admobBannerId);
        adViewLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void loadInterstitial(final Activity mainActivity, final String interstitialId, final int reloadDelay) {
        Log.d("golf", "init manual interstitial ad from ADMOB_NETWORK_ID");
        // Dropping the held ad means showInterstitial shows nothing until the new load succeeds.
        if (interstitialAd != null) {
            interstitialAd = null;
        }
        AppRater.loadInterstitial(
                mainActivity,
                interstitialId,
                new InterstitialLoadCallback(this, mainActivity, interstitialId, reloadDelay));
    }

    public void showInterstitial(final Activity mainActivity, final String interstitialId, final int reloadDelay) {
        final SharedPreferences mPref = PreferenceManager.getDefaultSharedPreferences(mainActivity);

        // AppRater decides from the stored preferences and reloadDelay whether enough has happened
        // to show an ad; when it says no, nothing is shown and no load is started.
        boolean shouldShow = AppRater.shouldShow(mPref, false, reloadDelay);
        if (!shouldShow) {
            return;
        }

        Log.d("golf", "show manual interstitial ad from ADMOB_NETWORK_ID");
        // Display the interstitial ad if it is loaded
        if (interstitialAd != null) {
            InterstitialAd ad = interstitialAd;
            ad.setFullScreenContentCallback(
                    new InterstitialShowCallback(this, mainActivity, interstitialId, reloadDelay, mPref));
            ad.show(mainActivity);
            // Clearing the reference right after show means the same ad object is never shown
            // twice; the next ad comes from the reload that the show callback starts.
            interstitialAd = null;
        }
    }

    /**
     * Calendar.getInstance().getTimeInMillis() is the current epoch time; apply() writes
     * asynchronously, so a read straight afterward in the same process still sees the new value.
     */
    private void saveLastShownTime(SharedPreferences mPref) {
        Calendar calendar = Calendar.getInstance();
        long lastShownMillis = calendar.getTimeInMillis();
        mPref.edit().putLong("last_millis", lastShownMillis).apply();
    }

    public Preference getNativeAdPreference(Context context, boolean big, String nativeId, String medium) {
        Log.d("golf", "getting native ad preference from ADMOB_NETWORK_ID");
        // The larger preference loads the medium id, the small one nativeId.
        if(big) {
            return new NativeMediemPreferenceOpenme(context, medium);
        } else {
            return new NativeSmallPreferenceOpenme(context, nativeId);
        }
    }

    /**
     * These lifecycle hooks have no effect; the banner and interstitial are not paused, resumed or
     * destroyed here.
     */
    public void onResume(Activity activity) {
    }

    public void onPause(Activity mActivity) {
    }

    public void onDestroy() {
    }

    /**
     * Receives the result of one interstitial load and keeps the arguments needed to repeat it.
     */
    static class InterstitialLoadCallback extends AdLoadCallback {
        final AdHelper adHelper;
        final Activity activity;
        final String adUnitId;
        final int interval;

        InterstitialLoadCallback(AdHelper adHelper, Activity activity, String adUnitId, int interval) {
            this.adHelper = adHelper;
            this.activity = activity;
            this.adUnitId = adUnitId;
            this.interval = interval;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            super.onAdFailedToLoad(error);
            // new Handler() binds to the calling thread's Looper; a failed load retries after
            // interval ms, and repeats at that spacing for as long as loads keep failing.
            new Handler().postDelayed(new LoadRetryTask(this), this.interval);
        }

        @Override
        public void onAdLoaded(Object ad) {
            // The raw AdLoadCallback hands over an Object, so it is cast to InterstitialAd before
            // being stored.
            this.onInterstitialLoaded((InterstitialAd)ad);
        }

        public void onInterstitialLoaded(InterstitialAd ad) {
            super.onAdLoaded(ad);
            AdHelper.setInterstitialAd(this.adHelper, ad);
        }

        static class LoadRetryTask implements Runnable {
            final InterstitialLoadCallback callback;

            LoadRetryTask(InterstitialLoadCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                this.callback.adHelper.loadInterstitial(this.callback.activity, this.callback.adUnitId, this.callback.interval);
            }
        }
    }

    /**
     * Reacts to the shown interstitial's lifecycle: it stores the show time and starts the next
     * load with half the original delay.
     */
    static class InterstitialShowCallback extends FullScreenContentCallback {
        final AdHelper adHelper;
        final Activity activity;
        final String adUnitId;
        final int interval;
        final SharedPreferences preferences;

        InterstitialShowCallback(AdHelper adHelper, Activity activity, String adUnitId, int interval, SharedPreferences preferences) {
            this.adHelper = adHelper;
            this.activity = activity;
            this.adUnitId = adUnitId;
            this.interval = interval;
            this.preferences = preferences;
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            // After dismissal, the reload waits interval / 2 ms; e.g. 60000 gives 30000, and
            // integer division makes an interval of 1 give 0.
            new Handler().postDelayed(new ShowRetryTask(this), this.interval / 2);
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError error) {
            super.onAdFailedToShowFullScreenContent(error);
            // Failure to show reloads at once, passing the halved interval so any load failures
            // then retry at that shorter spacing.
            this.adHelper.loadInterstitial(this.activity, this.adUnitId, this.interval / 2);
        }

        @Override
        public void onAdImpression() {
            // Both impression and shown events write the time, so the later event's timestamp is
            // the one kept.
            AdHelper.storeShowTime(this.adHelper, this.preferences);
            super.onAdImpression();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            AdHelper.storeShowTime(this.adHelper, this.preferences);
            super.onAdShowedFullScreenContent();
            AdHelper.setInterstitialAd(this.adHelper, null);
        }

        static class ShowRetryTask implements Runnable {
            final InterstitialShowCallback callback;

            ShowRetryTask(InterstitialShowCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                // The reload's own retry delay is also halved, e.g. 60000 becomes 30000 for
                // load-failure retries.
                this.callback.adHelper.loadInterstitial(this.callback.activity, this.callback.adUnitId, this.callback.interval / 2);
            }
        }
    }
}
