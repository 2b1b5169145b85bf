package ads;

/**
 * Passes half of the callback's interval. Integer division means an interval of 1 becomes 0.
 */
class AdHelper$InterstitialShowCallback$ShowRetryTask implements Runnable {
   final AdHelper$InterstitialShowCallback callback;

   AdHelper$InterstitialShowCallback$ShowRetryTask(AdHelper$InterstitialShowCallback callback) {
      this.callback = callback;
   }

   @Override
   public void run() {
      AdHelper$InterstitialShowCallback showCallback = this.callback;
      showCallback.adHelper.loadInterstitial(showCallback.activity, showCallback.adUnitId, showCallback.interval / 2);
   }
}
