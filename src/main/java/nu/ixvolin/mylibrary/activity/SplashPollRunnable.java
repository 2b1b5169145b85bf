/*
 * Drives the IronSource splash from its handler, reading the activity's adReady, startTime,
 * waitMillis and progress fields on each tick. From them it shows the ad, reveals the progress
 * bar, leaves or reposts itself.
 */
package nu.ixvolin.mylibrary.activity;

import android.os.SystemClock;
import android.view.View;

// Polls every 100 ms until the interstitial is ready or the wait time runs out.
class SplashPollRunnable implements Runnable {
    final OldSplashScreenIronSourceActivity activity;
    final String placementId;

    SplashPollRunnable(OldSplashScreenIronSourceActivity oldSplashScreenIronSourceActivity, String str) {
        this.activity = oldSplashScreenIronSourceActivity;
        this.placementId = str;
    }

    @Override
    public void run() {
        if (this.activity.adReady) {
            long uptimeMillis = SystemClock.uptimeMillis() - this.activity.startTime;
            // Keeps the splash up at least 2000 ms: an ad ready at 1200 ms elapsed is shown 800 ms
            // later.
            if (uptimeMillis < 2000) {
                this.activity.handler.postDelayed(new SplashDelayedShowRunnable(this), 2000 - uptimeMillis);
                return;
            } else {
                this.activity.showInterstitial(this.placementId);
                return;
            }
        }
        if (this.activity.skipWait) {
            this.activity.launchNextScreen();
            return;
        }
        long uptimeMillis2 = SystemClock.uptimeMillis() - this.activity.startTime;
        // Revealed only once, after 3000 ms.
        if (uptimeMillis2 > 3000 && !this.activity.progressShown) {
            View progressBar = this.activity.progressBar;
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            this.activity.progressShown = true;
        }
        // For example, with waitMillis 5000 the first tick at or after 5000 ms leaves, or defers
        // to onResume while paused.
        if (uptimeMillis2 >= this.activity.waitMillis) {
            if (!OldSplashScreenIronSourceActivity.isPaused) {
                this.activity.launchNextScreen();
                return;
            } else {
                this.activity.finishOnResume = true;
                return;
            }
        }
        this.activity.handler.postDelayed(this, 100L);
    }
}
