package ads;

import android.app.Activity;
import android.os.Handler;

import admob.LoadAdError;

import app.ads.AdLoadCallback;
import app.ads.InterstitialAd;

/**
 * Reschedules the load after a load failure and hands a loaded ad back to the helper.
 */
class AdHelper$InterstitialLoadCallback extends AdLoadCallback {
   final AdHelper adHelper;
   final Activity activity;
   final String adUnitId;
   final int interval;

   AdHelper$InterstitialLoadCallback(AdHelper adHelper, Activity activity, String adUnitId, int interval) {
      this.adHelper = adHelper;
      this.activity = activity;
      this.adUnitId = adUnitId;
      this.interval = interval;
   }

   @Override
   public void onAdFailedToLoad(LoadAdError error) {
      super.onAdFailedToLoad(error);
      (new Handler()).postDelayed(new AdHelper$InterstitialLoadCallback$LoadRetryTask(this), (long)this.interval);
   }

   @Override
   public void onAdLoaded(Object ad) {
      this.onInterstitialLoaded((InterstitialAd)ad);
   }

   public void onInterstitialLoaded(InterstitialAd ad) {
      super.onAdLoaded(ad);
      // Storing the ad here is what lets showInterstitial display it later.
      AdHelper.setInterstitialAd(this.adHelper, ad);
   }
}
