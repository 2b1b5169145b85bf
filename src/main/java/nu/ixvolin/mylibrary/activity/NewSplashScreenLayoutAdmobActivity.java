/*
 * Reuses the whole splash flow of NewSplashScreenActivity. It changes only where the interstitial
 * id is read, the "admob_interstitial_id" extra, and which loader is built, whose show step is a
 * DeferredCallAdmob.
 */
package nu.ixvolin.mylibrary.activity;

/** The splash that AdHelper.showSplashInterstitial opens, for an AdMob interstitial. */
public class NewSplashScreenLayoutAdmobActivity extends NewSplashScreenActivity {
    public static final String ADMOB_NETWORK_ID = "admob_network_id";
    public static final String ADMOB_INTERSTITIAL_ID = "admob_interstitial_id";

    @Override
    protected String interstitialId() {
        return getIntent().getStringExtra(ADMOB_INTERSTITIAL_ID);
    }

    @Override
    protected SplashLoader createLoader() {
        return new AdmobSplashLoader(this);
    }

    public static class AdmobSplashLoader extends SplashLoader {
        AdmobSplashLoader(NewSplashScreenActivity activity) {
            super(activity);
        }

        @Override
        protected Runnable deferred(String id) {
            return new DeferredCallAdmob(this, id);
        }

        /**
         * Delegates unchanged to SplashLoader.handleDeferred, so the show and launch logic stays
         * in one place.
         */
        public static void handleDeferred(AdmobSplashLoader owner, String id) {
            SplashLoader.handleDeferred(owner, id);
        }
    }
}
