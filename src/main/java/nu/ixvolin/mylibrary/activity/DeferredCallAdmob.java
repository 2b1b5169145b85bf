/*
 * Packs an AdmobSplashLoader and a string argument into a Runnable; running it passes both,
 * unchanged, to AdmobSplashLoader's static handleDeferred on whichever thread runs it.
 */
package nu.ixvolin.mylibrary.activity;

public final class DeferredCallAdmob implements Runnable {
    public final NewSplashScreenLayoutAdmobActivity.AdmobSplashLoader owner;
    public final String argument;

    public DeferredCallAdmob(NewSplashScreenLayoutAdmobActivity.AdmobSplashLoader owner, String argument) {
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void run() {
        NewSplashScreenLayoutAdmobActivity.AdmobSplashLoader.handleDeferred(owner, argument);
    }
}
