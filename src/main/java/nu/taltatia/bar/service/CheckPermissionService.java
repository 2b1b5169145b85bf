/*
 * Waits until AdminChecker.isAccessibilityServiceEnabled reports true for this package, checking
 * first after 500 ms and then every 300 ms. It then opens WelcomeActivity in a new, cleared task
 * and stops itself. The runnable reposts itself through the handler field until the check passes.
 * START_NOT_STICKY in onStartCommand means the wait does not resume if the system kills the
 * service.
 */
package nu.taltatia.bar.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import rating.AdminChecker;

import nu.taltatia.bar.R;
import nu.taltatia.bar.activity.WelcomeActivity;

public class CheckPermissionService extends Service {
    private Runnable checkRunnable;
    private Handler handler;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        this.handler = new Handler();
        // compares a string resource with the main package name
        final boolean isMainPackage = getString(R.string.main_package).equals("nu.taltatia.bar");
        // The runnable captures isMainPackage, so it is read only once per service instance.
        this.checkRunnable = new Runnable() {
            @Override
            public void run() {
                // Not enabled yet: retry in 300 ms; this early return is the only path that keeps
                // polling.
                if (!AdminChecker.isAccessibilityServiceEnabled(CheckPermissionService.this, CheckPermissionService.this.getPackageName())) {
                    CheckPermissionService.this.handler.postDelayed(CheckPermissionService.this.checkRunnable, 300L);
                    return;
                }
                Intent intent = new Intent(CheckPermissionService.this, WelcomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // The how-to extra is added only when isMainPackage holds and the API level is below 31.
                if (isMainPackage && Build.VERSION.SDK_INT < 31) {
                    intent.putExtra("showHowto", true);
                }
                CheckPermissionService.this.startActivity(intent);
                // No repost happened on this path, so stopping here ends the loop for good.
                CheckPermissionService.this.stopSelf();
            }
        };
        this.handler.postDelayed(this.checkRunnable, 500L);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start requests do not restart polling, which begins only in onCreate.
        return START_NOT_STICKY;
    }
}
