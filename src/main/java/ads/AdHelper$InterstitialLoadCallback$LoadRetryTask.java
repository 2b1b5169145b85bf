package ads;

/**
 * Repeats the load with the same activity, unit id and interval, so failed loads are retried at a
 * fixed spacing.
 */
class AdHelper$InterstitialLoadCallback$LoadRetryTask implements Runnable {
   final AdHelper$InterstitialLoadCallback callback;

   AdHelper$InterstitialLoadCallback$LoadRetryTask(AdHelper$InterstitialLoadCallback callback) {
      this.callback = callback;
   }

   @Override
   public void run() {
      AdHelper$InterstitialLoadCallback loadCallback = this.callback;
      loadCallback.adHelper.loadInterstitial(loadCallback.activity, loadCallback.adUnitId, loadCallback.interval);
   }
}
