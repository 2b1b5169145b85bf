package ads;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;

import admob.AdError;
import admob.FullScreenContentCallback;

/**
 * Records the show time and schedules the next load, using half of the given interval.
 */
class AdHelper$InterstitialShowCallback extends FullScreenContentCallback {
   final AdHelper adHelper;
   final Activity activity;
   final String adUnitId;
   final int interval;
   final SharedPreferences preferences;

   AdHelper$InterstitialShowCallback(AdHelper adHelper, Activity activity, String adUnitId, int interval, SharedPreferences preferences) {
      this.adHelper = adHelper;
      this.activity = activity;
      this.adUnitId = adUnitId;
      this.interval = interval;
      this.preferences = preferences;
   }

   /**
    * Schedules a new load after half the interval. For example, 30000 gives 15000 ms.
    */
   @Override
   public void b() {
      super.b();
      (new Handler()).postDelayed(new AdHelper$InterstitialShowCallback$ShowRetryTask(this), (long)(this.interval / 2));
   }

   @Override
   public void onAdFailedToShowFullScreenContent(AdError error) {
      super.onAdFailedToShowFullScreenContent(error);
      // Reloads at once but passes half the interval. Each failed show therefore halves the delay
      // again: 60000, then 30000, then 15000.
      this.adHelper.loadInterstitial(this.activity, this.adUnitId, this.interval / 2);
   }

   @Override
   public void d() {
      AdHelper.storeShowTime(this.adHelper, this.preferences);
      super.d();
   }

   @Override
   public void e() {
      AdHelper.storeShowTime(this.adHelper, this.preferences);
      super.e();
      // Clears the held ad only after the show time has been recorded.
      AdHelper.setInterstitialAd(this.adHelper, null);
   }
}
