/*
 * Posted by the poll to show the interstitial for its placement once the minimum delay passes.
 */
package nu.ixvolin.mylibrary.activity;

class SplashDelayedShowRunnable implements Runnable {
    final SplashPollRunnable poll;

    SplashDelayedShowRunnable(SplashPollRunnable splashPollRunnable) {
        this.poll = splashPollRunnable;
    }

    @Override
    public void run() {
        this.poll.activity.showInterstitial(this.poll.placementId);
    }
}
