/*
 * Shows a splash layout while an interstitial loads, then opens the package's launch activity. It
 * moves on when the ad closes or fails, or when the splash timer fires first. The timer is the
 * "splash_time" extra, 7500 ms by default. The activity and its SplashLoader share the main-thread
 * handler and the launched flag: the loader posts the show step to the handler, and handleDeferred
 * cancels the pending timer before showing. interstitialId and createLoader are the hooks a
 * subclass overrides.
 */
package nu.ixvolin.mylibrary.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import nu.taltatia.bar.R;
import rating.AppRater;

/**
 * A splash that loads an interstitial, shows it once loaded and then opens the app's launch
 * activity, or opens it when the splash time runs out.
 */
public class NewSplashScreenActivity extends AppCompatActivity {
    public static final String SPLASH_TIME = "splash_time";
    public static final String INTERSTITIAL_ID = "interstitial_id";
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set once by launchNextScreen. It keeps the launch intent from starting twice and stops
     * handleDeferred from showing an ad after the splash has ended.
     */
    private boolean launched = false;

    protected String interstitialId() {
        return getIntent().getStringExtra(INTERSTITIAL_ID);
    }

    protected SplashLoader createLoader() {
        return new SplashLoader(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        // Fallback timer. With no extra it fires after 7500 ms; handleDeferred cancels it just
        // before the ad shows.
        handler.postDelayed(this::launchNextScreen, getIntent().getIntExtra(SPLASH_TIME, 7500));
        AppRater.loadInterstitial(this, interstitialId(), createLoader());
    }

    void launchNextScreen() {
        if (launched) {
            return;
        }
        launched = true;
        // Drops the pending timer and any queued show step, so nothing posted earlier runs after
        // the splash ends.
        handler.removeCallbacksAndMessages(null);
        startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
        finish();
    }

    public static class SplashLoader extends AdLoadCallback {
        final NewSplashScreenActivity activity;
        /**
         * Set in onAdLoaded before the show step is posted; handleDeferred reads it.
         */
        InterstitialAd ad;

        SplashLoader(NewSplashScreenActivity activity) {
            this.activity = activity;
        }

        protected Runnable deferred(String id) {
            return new DeferredCall(this, id);
        }

        @Override
        public void onAdLoaded(Object loaded) {
            ad = (InterstitialAd) loaded;
            // The show step is posted to the main handler, not run inline, and carries the id from
            // interstitialId().
            activity.handler.post(deferred(activity.interstitialId()));
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            activity.launchNextScreen();
        }

        public static void handleDeferred(SplashLoader owner, String id) {
            NewSplashScreenActivity activity = owner.activity;
            // The timer or a load failure may already have launched the next screen; then the
            // loaded ad is never shown.
            if (activity.launched) {
                return;
            }
            // Cancels the fallback timer so it cannot close the splash while the ad is on screen.
            activity.handler.removeCallbacksAndMessages(null);
            owner.ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    activity.launchNextScreen();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Records when an ad was shown, as epoch milliseconds under "last_millis" in
                    // the default preferences.
                    PreferenceManager.getDefaultSharedPreferences(activity).edit()
                            .putLong("last_millis", Calendar.getInstance().getTimeInMillis()).apply();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError error) {
                    activity.launchNextScreen();
                }
            });
            owner.ad.show(activity);
        }
    }
}
