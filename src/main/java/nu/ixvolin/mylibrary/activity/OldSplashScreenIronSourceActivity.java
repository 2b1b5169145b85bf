/*
 * Shows a splash layout named by an intent extra while the IronSource SDK loads an interstitial,
 * then shows the ad or moves on to the next screen. onCreate registers the SDK listener and starts
 * a load. It then posts two jobs on the one handler: a SplashPollRunnable that watches adReady,
 * and a timer that fires after waitMillis. Every exit path ends in launchNextScreen: the poll, the
 * timer, an ad close or show failure, or onResume. While the activity is paused, these paths set
 * finishOnResume instead, and onResume completes the hand-off.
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

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URISyntaxException;
import java.util.Calendar;

import rating.CrashLogger;

public class OldSplashScreenIronSourceActivity extends AppCompatActivity {
    /**
     * Keys of the intent extras onCreate reads; they are mutable statics, so every instance sees
     * the same keys.
     */
    public static String layoutResIdExtra = "layout_res_id";
    public static String appKeyExtra = "ironsource_app_key";
    public static String placementIdExtra = "ironsource_placement_id";
    public static String callUriExtra = "call_uri";
    public static String waitTimeMillisExtra = "wait_time_millis";
    /**
     * Static, so it is shared by every instance and also read by SplashPollRunnable; onPause sets
     * it and onResume clears it.
     */
    public static boolean isPaused = false;
    String callUri = null;
    /**
     * Default wait before giving up on the ad; onCreate replaces it only with a positive extra.
     */
    int waitMillis = 7500;
    private SharedPreferences prefs;
    final Handler handler = new Handler();
    /**
     * Set to uptimeMillis in onCreate before the poll is posted; any elapsed time computed from
     * MAX_VALUE would be negative.
     */
    long startTime = Long.MAX_VALUE;
    /**
     * Written by the SDK listener and the start-up readiness check, read by the poll on each tick.
     */
    volatile boolean adReady = false;
    volatile boolean skipWait = false;
    /**
     * Set when an exit comes due while paused; onResume then calls launchNextScreen.
     */
    boolean finishOnResume = false;
    /**
     * Keeps the progress bar from being made visible more than once.
     */
    boolean progressShown = false;
    View progressBar = null;
    /**
     * Limits onAdLoadFailed to one delayed reload per splash instance.
     */
    boolean loadRetryScheduled = false;

    public OldSplashScreenIronSourceActivity() {
        // Passes no content layout; onCreate inflates the one named by the layout extra, if any.
        super(0);
    }

    /**
     * Depth-first search that returns the first ProgressBar in pre-order, or null when the tree
     * has none; a leaf that is not a ProgressBar ends its branch.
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
     * Runs when the waitMillis timer fires; while paused it defers the exit to onResume instead of
     * starting an activity now.
     */
    private void onWaitElapsed() {
        if (!isPaused) {
            launchNextScreen();
        } else {
            this.finishOnResume = true;
        }
    }

    /**
     * Stores the wall-clock time of the show under last_millis in the default preferences, which
     * onCreate sets before the poll can call this. Any exception skips the ad, moves on and is
     * logged as non-fatal.
     */
    final void showInterstitial(String str) {
        try {
            IronSource.showInterstitial(str);
            Calendar calendar = Calendar.getInstance();
            this.prefs.edit().putLong("last_millis", calendar.getTimeInMillis()).apply();
        } catch (Exception e) {
            launchNextScreen();
            CrashLogger.logNonFatal(e);
        }
    }

    /**
     * Opens callUri parsed as an intent URI, or the app's own launch intent when callUri is null
     * or cannot be parsed, then ends the splash.
     */
    final void launchNextScreen() {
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
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        Log.d("myironSourceSDK", "splash onCreate()");
        Intent intent = getIntent();
        // -1 marks an absent layout extra; the check below then skips inflating.
        int intExtra = intent.getIntExtra(layoutResIdExtra, -1);
        this.callUri = intent.getStringExtra(callUriExtra);
        intent.getStringExtra(appKeyExtra);
        String stringExtra2 = intent.getStringExtra(placementIdExtra);
        // For example, an extra of 5000 sets waitMillis to 5000, while a missing extra (-1) or 0
        // leaves 7500.
        int intExtra2 = intent.getIntExtra(waitTimeMillisExtra, -1);
        if (intExtra2 > 0) {
            this.waitMillis = intExtra2;
        }
        super.onCreate(bundle);
        if (intExtra != -1) {
            // Inflated without a parent so the progress bar can be located before the view becomes
            // the content view.
            View inflate = getLayoutInflater().inflate(intExtra, (ViewGroup) null);
            this.progressBar = findProgressBar(inflate);
            setContentView(inflate);
        }
        this.startTime = SystemClock.uptimeMillis();
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Registered before loadInterstitial so callbacks from this load reach the listener.
        IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
            @Override
            public void onAdReady(AdInfo adInfo) {
                Log.d("myironSourceSDK", "onAdReady = " + adInfo.getAdNetwork());
                OldSplashScreenIronSourceActivity.this.adReady = true;
            }

            @Override
            public void onAdLoadFailed(IronSourceError ironSourceError) {
                Log.d("golf", "iron onAdLoadFailed = " + ironSourceError.getErrorMessage());
                if (OldSplashScreenIronSourceActivity.this.loadRetryScheduled) {
                    return;
                }
                // retry loading only once
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IronSource.loadInterstitial();
                    }
                }, 2000L);
                // Set right after posting, so a later failure, including one from the retry, posts
                // nothing more.
                OldSplashScreenIronSourceActivity.this.loadRetryScheduled = true;
            }

            @Override
            public void onAdOpened(AdInfo adInfo) {
            }

            @Override
            public void onAdShowSucceeded(AdInfo adInfo) {
            }

            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                Log.d("golf", "onAdShowFailed");
                // Same pause handling as onWaitElapsed: a failed show moves on at once, or on
                // resume.
                if (!OldSplashScreenIronSourceActivity.isPaused) {
                    OldSplashScreenIronSourceActivity.this.launchNextScreen();
                } else {
                    OldSplashScreenIronSourceActivity.this.finishOnResume = true;
                }
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                Log.d("golf", "onAdClosed");
                // Closing the ad is the usual exit after a successful show.
                if (!OldSplashScreenIronSourceActivity.isPaused) {
                    OldSplashScreenIronSourceActivity.this.launchNextScreen();
                } else {
                    OldSplashScreenIronSourceActivity.this.finishOnResume = true;
                }
            }
        });
        Log.d("myironSourceSDK", "calling IronSource.loadInterstitial()");
        IronSource.loadInterstitial();
        // Marks an already loaded ad ready at once, so the poll's first tick can act on it.
        if (IronSource.isInterstitialReady()) {
            Log.d("golf", "IronSource.isInterstitialReady at start");
            this.adReady = true;
        }
        // Poll and timer run side by side. With waitMillis 7500 the timer fires at 7500 ms, and
        // the poll exits at its first tick at or after 7500 ms elapsed.
        this.handler.post(new SplashPollRunnable(this, stringExtra2));
        final OldSplashScreenIronSourceActivity oldSplashScreenIronSourceActivity = this;
        // This timer stays pending after the ad is shown; if the activity is paused at that point,
        // it only sets finishOnResume.
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                oldSplashScreenIronSourceActivity.onWaitElapsed();
            }
        }, this.waitMillis);
    }

    @Override
    protected void onDestroy() {
        // Pending callbacks and the SDK listener would keep this finished splash alive.
        this.handler.removeCallbacksAndMessages(null);
        IronSource.setLevelPlayInterstitialListener(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The flag is recorded before the SDK is told, so exits requested from now until onResume
        // are deferred.
        isPaused = true;
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        isPaused = false;
        super.onResume();
        IronSource.onResume(this);
        // Completes an exit that the timer, the poll or an ad callback deferred while paused.
        if (this.finishOnResume) {
            launchNextScreen();
        }
    }
}
