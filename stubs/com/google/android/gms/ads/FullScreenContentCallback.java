package admob;

/**
 * Stand-in for the Google Mobile Ads SDK's full-screen callback, under the SDK's short names:
 * b() dismissed, d() impression, e() shown.
 */
public abstract class FullScreenContentCallback {
    public void b() {
    }

    public void d() {
    }

    public void e() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
