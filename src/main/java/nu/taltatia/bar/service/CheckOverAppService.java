/*
 * Polls until the app may draw over other apps, first after 500 ms and then every 300 ms. Once it
 * may, the service opens WelcomeActivity in a fresh task, sends an accessibility announcement and
 * stops itself. The runnable is built in onCreate and reposts itself through the shared handler
 * field until the check passes. onStartCommand starts nothing of its own.
 */
package nu.taltatia.bar.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import nu.taltatia.bar.activity.WelcomeActivity;

public class CheckOverAppService extends Service {
    private Runnable checkRunnable;
    private Handler handler;

    /**
     * Sends a TYPE_ANNOUNCEMENT event with str as its content description, tagged with this class
     * and package; nothing is sent when the manager is null or accessibility is off.
     */
    private void announceForAccessibility(String str) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (accessibilityManager != null && accessibilityManager.isEnabled()) {
            AccessibilityEvent obtain = AccessibilityEvent.obtain();
            obtain.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            obtain.setContentDescription(str);
            obtain.setClassName(getClass().getName());
            obtain.setPackageName(getPackageName());
            accessibilityManager.sendAccessibilityEvent(obtain);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // A Handler built with no Looper binds to the calling thread's looper, which for onCreate
        // is the main thread, so every check runs there.
        this.handler = new Handler();
        this.checkRunnable = new Runnable() {
            @Override
            public void run() {
                // Below API 23 drawing over apps needs no grant, so the first run launches at once.
                if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(CheckOverAppService.this)) {
                    Intent intent = new Intent(CheckOverAppService.this, WelcomeActivity.class);
                    // CLEAR_TASK only takes effect with NEW_TASK, which a Service needs anyway to
                    // start an activity from a non-activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    CheckOverAppService.this.startActivity(intent);
                    CheckOverAppService.this.announceForAccessibility("switchOn,true");
                    CheckOverAppService.this.stopSelf();
                    // Returning without a repost is what ends the polling loop.
                    return;
                }
                // Not granted yet: the same runnable is queued again, 300 ms later.
                CheckOverAppService.this.handler.postDelayed(CheckOverAppService.this.checkRunnable, 300L);
            }
        };
        this.handler.postDelayed(this.checkRunnable, 500L);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Polling is started only by onCreate, so repeated start requests add no second loop;
        // START_NOT_STICKY keeps the system from recreating the service after it is killed.
        return START_NOT_STICKY;
    }
}
