/*
 * Packs a SplashLoader and a string argument into a Runnable; running it passes both to
 * SplashLoader's static handleDeferred.
 */
package nu.ixvolin.mylibrary.activity;

public final class DeferredCall implements Runnable {
    public final NewSplashScreenActivity.SplashLoader owner;
    public final String argument;

    public DeferredCall(NewSplashScreenActivity.SplashLoader owner, String argument) {
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void run() {
        NewSplashScreenActivity.SplashLoader.handleDeferred(owner, argument);
    }
}
