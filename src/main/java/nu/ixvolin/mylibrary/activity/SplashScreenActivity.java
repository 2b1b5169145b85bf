/*
 * Shows a splash image for about six seconds and then hands off to another screen. onCreate reads
 * the call URI and background resource from the launching intent, records the start uptime, and
 * posts a runnable on the handler that re-posts itself until DELAY_MILLIS have passed. When the
 * wait ends it sets launched, starts the next activity and finishes; onResume repeats that
 * hand-off whenever launched is already set. startNextActivity opens the parsed call URI, or the
 * package's own launch intent when the URI is absent or cannot be parsed.
 */
package nu.ixvolin.mylibrary.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import res.Ids;
import res.Layouts;

import java.net.URISyntaxException;
import java.util.Calendar;

@SuppressLint("CustomSplashScreen")
public class SplashScreenActivity extends Activity {
    public static String EXTRA_INTERSTITIAL_UNIT_ID = "interstitial_unit_id";
    public static String EXTRA_CALL_URI = "call_uri";
    public static String EXTRA_BACKGROUND_RES = "background_res";
    public static String EXTRA_APP_NAME = "app_name";
    private final int DELAY_MILLIS = 6000;
    /**
     * Holds Long.MAX_VALUE until onCreate records the real start.
     */
    private long startUptimeMillis = Long.MAX_VALUE;
    private volatile boolean skipWait = false;
    /**
     * Created with the constructing thread's looper, so posted runnables run on that thread.
     */
    private final Handler handler = new Handler();

    private void saveLastMillis(SharedPreferences preferences) {
        try {
            launched = true;
            Calendar cal = Calendar.getInstance();
            long lastMillis = cal.getTimeInMillis();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("last_millis", lastMillis);
            editor.apply();
        } catch (Exception exception) {
            launched = true;
            startNextActivity();
            finish();
        }
    }

    private boolean launched = false;
    String callUri = null;

    private void startNextActivity() {
        if (null == callUri) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getApplicationInfo().packageName);
            startActivity(intent);
        } else {
            try {
                // A URISyntaxException falls back to the package launch intent, the same path as
                // when no URI was supplied.
                startActivity(Intent.parseUri(callUri, 0));
            } catch (URISyntaxException e) {
                Intent intent = getPackageManager().getLaunchIntentForPackage(getApplicationInfo().packageName);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String interstitialAdUnitId = intent.getStringExtra(EXTRA_INTERSTITIAL_UNIT_ID);
        String appName = intent.getStringExtra(EXTRA_APP_NAME);
        // -1 marks that no background resource was passed, so the layout's own background is left
        // in place.
        int backgroundRes = intent.getIntExtra(EXTRA_BACKGROUND_RES, -1);
        callUri = intent.getStringExtra(EXTRA_CALL_URI);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SplashScreenActivity.this);

        setContentView(Layouts.splashScreen);
        ImageView picture = (ImageView) findViewById(Ids.splashBackground);
        if (null != picture) {
            if (backgroundRes != -1) {
                picture.setBackgroundResource(backgroundRes);
            }
        }
        startUptimeMillis = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (skipWait) {

                    launched = true;
                    startNextActivity();

                    finish();
                } else {
                    // Example: start at 1000 ms and first run at 1000 gives timeSpent 0, so it
                    // re-posts for 6000 ms; at 7000 timeSpent is 6000, the comparison is 0 and the
                    // hand-off proceeds.
                    long timeSpent = SystemClock.uptimeMillis() - startUptimeMillis;
                    int elapsedComparison = Long.compare(timeSpent, DELAY_MILLIS);
                    if (elapsedComparison < 0) {
                        handler.postDelayed(this, DELAY_MILLIS - timeSpent);
                        return;
                    }
                    launched = true;
                    startNextActivity();

                    finish();
                }
            }

            private void saveTimestamp(SharedPreferences preferences) {
                saveLastMillis(preferences);

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume launched is still false, so the splash stays until the delayed
        // runnable sets it.
        if (launched) {
            startNextActivity();

            finish();
        }
    }
}
