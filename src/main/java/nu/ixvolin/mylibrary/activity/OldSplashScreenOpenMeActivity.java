/*
 * Shows a splash layout while the OpenMediation SDK loads an interstitial, then shows it or moves
 * on to the next screen, with the poll written inline and the wait fixed at 7500 ms. The ad
 * listener is a static field that is built once and reused, so its callbacks reach the instance
 * that built it. onDestroy removes that listener from the SDK and nulls it, so the next splash
 * builds its own. onCreate registers the listener, checks readiness and starts a load, then posts
 * the poll and a wait timer on one handler. Every exit path runs launchNextScreen, or sets
 * finishOnResume for onResume while paused.
 */
package nu.ixvolin.mylibrary.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.openmediation.sdk.OmAds;
import com.openmediation.sdk.interstitial.InterstitialAd;
import com.openmediation.sdk.interstitial.InterstitialAdListener;
import com.openmediation.sdk.utils.model.Scene;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URISyntaxException;
import java.util.Calendar;

import rating.CrashLogger;

public class OldSplashScreenOpenMeActivity extends AppCompatActivity {
    public static String layoutResIdExtra = "layout_res_id";
    /**
     * Stays non-null across instances until onDestroy, so onCreate builds a new one only after the
     * previous splash is destroyed.
     */
    static InterstitialAdListener adListener;
    /**
     * Static pause flag read by the listener and the poll; onPause sets it and onResume clears it.
     */
    public static boolean isPaused = false;
    public static String callUriExtra = "call_uri";
    String callUri = null;
    /**
     * The poll and the timer below use the literal 7500, not this field, so changing it alone
     * changes no timing.
     */
    private final int waitMillis = 7500;
    private final Handler handler = new Handler();
    /**
     * Set in onCreate before the poll starts; all elapsed times are measured from it.
     */
    private long startTime = Long.MAX_VALUE;
    /**
     * Written by the listener or the isReady check, read by the poll on each tick.
     */
    private volatile boolean adReady = false;
    private volatile boolean skipWait = false;
    /**
     * Set when an exit comes due while paused; onResume acts on it.
     */
    private boolean finishOnResume = false;
    /**
     * Ensures the progress bar is revealed only once.
     */
    private boolean progressShown = false;
    View progressBar = null;
    private SharedPreferences prefs;

    public OldSplashScreenOpenMeActivity() {
        // No content layout here; onCreate inflates one from the extra.
        super(0);
    }

    /**
     * Depth-first and pre-order: returns the first ProgressBar found, or null for a leaf that is
     * not one or a tree without one.
     */
    private ProgressBar findProgressBar(View view) {
        if (view instanceof ProgressBar) {
            return (ProgressBar) view;
        }
        if (!(view instanceof ViewGroup)) {
            return null;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ProgressBar findProgressBar = findProgressBar(viewGroup.getChildAt(i));
            if (findProgressBar != null) {
                return findProgressBar;
            }
        }
        return null;
    }

    /**
     * Timer callback that moves on now, or flags the move for onResume while paused.
     */
    private void onWaitElapsed() {
        if (!isPaused) {
            launchNextScreen();
        } else {
            this.finishOnResume = true;
        }
    }

    /**
     * Saves the current wall-clock millis under last_millis after showing; on any exception it
     * moves on and logs the error as non-fatal.
     */
    private void showInterstitial() {
        try {
            InterstitialAd.showAd();
            Calendar calendar = Calendar.getInstance();
            this.prefs.edit().putLong("last_millis", calendar.getTimeInMillis()).apply();
        } catch (Exception e) {
            launchNextScreen();
            CrashLogger.logNonFatal(e);
        }
    }

    /**
     * Uses callUri as an intent URI when it is given and parses, and otherwise the app's launch
     * intent.
     */
    private void launchNextScreen() {
        if (this.callUri == null) {
            startActivity(getPackageManager().getLaunchIntentForPackage(getApplicationInfo().packageName));
        } else {
            try {
                startActivity(Intent.parseUri(this.callUri, 0));
            } catch (URISyntaxException unused) {
                startActivity(getPackageManager().getLaunchIntentForPackage(getApplicationInfo().packageName));
            }
        }
        // The poll and the wait timer may both still be pending; the next screen opens only once.
        this.handler.removeCallbacksAndMessages(null);
        // Detaches the listener from the SDK but keeps the static reference; onDestroy later
        // removes it again and nulls it.
        if (adListener != null) {
            InterstitialAd.removeAdListener(adListener);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        Intent intent = getIntent();
        // -1 means no layout extra, so nothing is inflated below.
        int intExtra = intent.getIntExtra(layoutResIdExtra, -1);
        this.callUri = intent.getStringExtra(callUriExtra);
        super.onCreate(bundle);
        if (intExtra != -1) {
            // Inflated with no parent so the progress bar is found before the tree becomes the
            // content view.
            View inflate = getLayoutInflater().inflate(intExtra, (ViewGroup) null);
            this.progressBar = findProgressBar(inflate);
            setContentView(inflate);
        }
        this.startTime = SystemClock.uptimeMillis();
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Reuses a listener left by an earlier instance if onDestroy has not yet cleared it.
        if (adListener == null) {
            adListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialAdClicked(Scene scene) {
                }

                @Override
                public void onInterstitialAdShowed(Scene scene) {
                }

                @Override
                public void onInterstitialAdAvailabilityChanged(boolean available) {
                    Log.d("omads2", "onInterstitialAdAvailabilityChanged = " + available);
                    if (available) {
                        OldSplashScreenOpenMeActivity.this.adReady = true;
                    }
                }

                @Override
                public void onInterstitialAdShowFailed(Scene scene, com.openmediation.sdk.utils.error.Error error) {
                    Log.d("omads2", "onAdShowFailed");
                    // A failed show moves on at once, or on resume if paused.
                    if (!OldSplashScreenOpenMeActivity.isPaused) {
                        OldSplashScreenOpenMeActivity.this.launchNextScreen();
                    } else {
                        OldSplashScreenOpenMeActivity.this.finishOnResume = true;
                    }
                }

                @Override
                public void onInterstitialAdClosed(Scene scene) {
                    Log.d("omads2", "my onAdClosed , isActivityPause" + OldSplashScreenOpenMeActivity.isPaused);
                    // Closing the ad is the usual exit after a shown interstitial.
                    if (!OldSplashScreenOpenMeActivity.isPaused) {
                        OldSplashScreenOpenMeActivity.this.launchNextScreen();
                    } else {
                        OldSplashScreenOpenMeActivity.this.finishOnResume = true;
                    }
                }
            };
        }
        // Set before isReady and loadAd so availability changes from this load reach the listener.
        InterstitialAd.setAdListener(adListener);
        // An ad that is already loaded counts as ready before loadAd is called.
        if (InterstitialAd.isReady()) {
            this.adReady = true;
        }
        InterstitialAd.loadAd();
        // Polls every 100 ms until the interstitial is ready or the wait time runs out.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // Keeps the splash up at least 2000 ms: an ad ready at 1200 ms elapsed is shown
                // 800 ms later, while one ready at 2500 ms is shown at once.
                if (OldSplashScreenOpenMeActivity.this.adReady) {
                    long uptimeMillis = SystemClock.uptimeMillis() - OldSplashScreenOpenMeActivity.this.startTime;
                    if (uptimeMillis < 2000) {
                        OldSplashScreenOpenMeActivity.this.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                OldSplashScreenOpenMeActivity.this.showInterstitial();
                            }
                        }, 2000 - uptimeMillis);
                        return;
                    } else {
                        OldSplashScreenOpenMeActivity.this.showInterstitial();
                        return;
                    }
                }
                // Leaves without the ad when skipWait is set.
                if (OldSplashScreenOpenMeActivity.this.skipWait) {
                    OldSplashScreenOpenMeActivity.this.launchNextScreen();
                    return;
                }
                long uptimeMillis2 = SystemClock.uptimeMillis() - OldSplashScreenOpenMeActivity.this.startTime;
                // After 3000 ms without an ad, the progress bar is made visible once, if the
                // layout has one.
                if (uptimeMillis2 > 3000 && !OldSplashScreenOpenMeActivity.this.progressShown) {
                    if (OldSplashScreenOpenMeActivity.this.progressBar != null) {
                        OldSplashScreenOpenMeActivity.this.progressBar.setVisibility(View.VISIBLE);
                    }
                    OldSplashScreenOpenMeActivity.this.progressShown = true;
                }
                // The poll gives up at its first tick at or after 7500 ms elapsed, or defers to
                // onResume while paused.
                if (uptimeMillis2 >= 7500) {
                    if (!OldSplashScreenOpenMeActivity.isPaused) {
                        OldSplashScreenOpenMeActivity.this.launchNextScreen();
                        return;
                    } else {
                        OldSplashScreenOpenMeActivity.this.finishOnResume = true;
                        return;
                    }
                }
                // Reposts itself; clearing the handler in launchNextScreen or onDestroy ends the
                // loop.
                OldSplashScreenOpenMeActivity.this.handler.postDelayed(this, 100L);
            }
        });
        final OldSplashScreenOpenMeActivity oldSplashScreenOpenMeActivity = this;
        // This timer repeats the poll's 7500 ms limit and stays pending after an ad is shown; if
        // the activity is paused at that point, it only sets finishOnResume.
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                oldSplashScreenOpenMeActivity.onWaitElapsed();
            }
        }, 7500L);
    }

    @Override
    protected void onDestroy() {
        // Pending callbacks and the SDK listener would keep this finished splash alive.
        this.handler.removeCallbacksAndMessages(null);
        if (adListener != null) {
            InterstitialAd.removeAdListener(adListener);
            adListener = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The flag is recorded before the SDK is told, so exits requested from now until onResume
        // are deferred.
        isPaused = true;
        super.onPause();
        OmAds.onPause(this);
    }

    @Override
    protected void onResume() {
        isPaused = false;
        super.onResume();
        OmAds.onResume(this);
        // Completes an exit deferred while paused, such as an ad closed or the wait ending.
        if (this.finishOnResume) {
            launchNextScreen();
        }
    }
}
