/*
 * Runs one device action, chosen by an integer code and an optional string argument given at
 * construction, on its own thread. run() first rejects codes that ActionCatalog.isHidden reports,
 * then switches on the code. Some cases call accessibility global actions or system services
 * directly on this worker thread. Most activity starts and every toast are posted to the service's
 * main looper. Settings writes go through putSystemInt and putSystemInts, which write only when
 * AdminChecker grants write-settings access, and actions that lack a runtime permission call
 * requestPermission, passing their code and argument along.
 */
package app.action;

import android.accessibilityservice.AccessibilityService;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.net.URISyntaxException;

import nu.ixvolin.mylibrary.activity.RequestPermissionActivity;
import nu.ixvolin.mylibrary.screenshot.TakeScreenshotActivity;
import screen.ScreenController;
import rating.AdminChecker;
import res.Messages;

/**
 * A Thread can be started only once, so each instance runs its action a single time. The final
 * fields fix the code and argument before the worker thread reads them.
 */
public class ActionExecutor extends Thread {
    private final int action;
    /**
     * Null when built with the two-argument constructor. Cases 17 and 24 parse it as an intent
     * URI, cases 26 and 27 parse it as a rotation number, and case 28 forwards it to
     * requestPermission.
     */
    private final String argument;
    private final AccessibilityService service;

    public ActionExecutor(AccessibilityService service, int action) {
        this.service = service;
        this.action = action;
        this.argument = null;
    }

    public ActionExecutor(AccessibilityService service, int action, String argument) {
        this.service = service;
        this.action = action;
        this.argument = argument;
    }

    /**
     * NEW_TASK is required to start an activity from a non-activity context such as a service, and
     * CLEAR_TASK (which needs NEW_TASK) empties any existing task first. The permission name,
     * action code and uri travel as extras under the keys permission, action and uri.
     */
    public static void launchPermissionRequest(Context context, String permission, int action, String uri) {
        Intent intent = new Intent(context, RequestPermissionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("permission", permission);
        intent.putExtra("action", action);
        intent.putExtra("uri", uri);
        context.startActivity(intent);
    }


    /**
     * The event is an announcement whose content description holds the given text and whose
     * package is the service's own. Cases 5 and 18 pass these events straight to
     * service.onAccessibilityEvent, so the service receives its own signals.
     */
    private AccessibilityEvent createEvent(String description) {
        AccessibilityEvent obtain = AccessibilityEvent.obtain();
        obtain.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        obtain.setContentDescription(description);
        obtain.setClassName(getClass().getName());
        obtain.setPackageName(service.getPackageName());
        return obtain;
    }

    /**
     * Does nothing when the permission is already granted. Otherwise an ActionLaunchTask built
     * from the same four values is posted to the main looper, so the worker thread and the main
     * thread can both call this.
     */
    public static void requestPermission(Context context, String permission, int action, String uri) {
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            new Handler(context.getMainLooper()).post(new ActionLaunchTask(context, permission, action, uri));
        }
    }


    /**
     * Toasts need a thread with a looper, so this overload and the string overload below post to
     * the service's main looper instead of calling Toast from the worker thread.
     */
    private void showToast(final int messageId) {
        new Handler(this.service.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(ActionExecutor.this.service, messageId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showToast(final String message) {
        new Handler(this.service.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(ActionExecutor.this.service, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns false without writing when AdminChecker.checkWriteSettings(context, false) fails.
     * Otherwise it returns whatever Settings.System.putInt reports.
     */
    public static boolean putSystemInt(Context context, String name, int value) {
        if (AdminChecker.checkWriteSettings(context, false)) {
            return Settings.System.putInt(context.getContentResolver(), name, value);
        }
        return false;
    }

    /**
     * The access check runs once for the whole batch. Pairs are written in order, and the loop
     * stops at the first failed write, so settings written before it stay changed.
     */
    public static boolean putSystemInts(Context context, String[] names, int[] values) {
        if (!AdminChecker.checkWriteSettings(context, false)) {
            return false;
        }
        // Stops at the shorter array. For example, three names with two values write only the
        // first two pairs and return true.
        for (int index = 0; index < names.length && index < values.length; index++) {
            if (!Settings.System.putInt(context.getContentResolver(), names[index], values[index])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void run() {
        // A hidden code shows ACTION_UNAVAILABLE and returns before any case runs.
        if (ActionCatalog.isHidden(this.action)) {
            showToast(Messages.ACTION_UNAVAILABLE);
            return;
        }
        int currentValue;
        NotificationManager notificationManager;
        // These locals are shared by several cases. 255 stays as the brightness when a raise would
        // pass the maximum, and it is what case 38 writes. 3 stays as the user rotation when case
        // 27 sees rotation 0 or 2.
        int brightnessLevel = 255;
        int userRotation = 3;
        AudioManager audioManager;
        Intent intent;
        switch (this.action) {
            // The negative codes map to the back, home and recents global actions.
            case -3:
                this.service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                return;
            case -2:
                this.service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
                return;
            case -1:
                this.service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
                return;
            case 2:
                // The lock-screen global action exists from API 28. Older releases need an active
                // device admin so that DevicePolicyManager.lockNow can be called.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    this.service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN);
                    return;
                } else if (!AdminChecker.isDeviceAdminActive(this.service)) {
                    showToast("Please enable device administrator to allow locking screen.");
                    return;
                } else {
                    DevicePolicyManager devicePolicyManager = (DevicePolicyManager) this.service.getSystemService("device_policy");
                    if (devicePolicyManager != null) {
                        devicePolicyManager.lockNow();
                        return;
                    }
                    return;
                }
            case 3:
                this.service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
                return;
            case 4:
                // Toggling split screen exists only from API 24, so below that this code does
                // nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    this.service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN);
                    return;
                }
                return;
            case 5:
                // The steps are timed on the main looper. The first event is sent at once, the
                // screenshot action 500 ms later, and the second event 1000 ms after the
                // screenshot.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // The service gets "switchOn,false" before the screenshot and "switchOn,true" after it.
                    new Handler(this.service.getMainLooper()).post(new Runnable() {
                        public void run() {
                            ActionExecutor.this.service.onAccessibilityEvent(ActionExecutor.this.createEvent("switchOn,false"));
                            new Handler(ActionExecutor.this.service.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    ActionExecutor.this.service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_TAKE_SCREENSHOT);
                                    new Handler(ActionExecutor.this.service.getMainLooper()).postDelayed(new Runnable() {
                                        public void run() {
                                            ActionExecutor.this.service.onAccessibilityEvent(ActionExecutor.this.createEvent("switchOn,true"));
                                        }
                                    }, 1000);
                                }
                            }, 500);
                        }
                    });
                    return;
                } else {
                    // Before API 28, TakeScreenshotActivity is started instead. Any exception from
                    // starting it becomes a toast.
                    new Handler(this.service.getMainLooper()).post(new Runnable() {
                        public void run() {
                            Intent intent = new Intent(ActionExecutor.this.service, TakeScreenshotActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                ActionExecutor.this.service.startActivity(intent);
                            } catch (Exception e) {
                                Toast.makeText(ActionExecutor.this.service, "Your device doesn't support screenshot command.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    return;
                }
            case 6:
                // The camera app is started on the main looper. Any exception from startActivity,
                // such as no activity handling IMAGE_CAPTURE, becomes a toast.
                new Handler(this.service.getMainLooper()).post(new Runnable() {
                    public void run() {
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            ActionExecutor.this.service.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(ActionExecutor.this.service, "Your device doesn't support camera.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                return;
            case 7:
                audioManager = (AudioManager) this.service.getSystemService("audio");
                if (audioManager != null) {
                    // ADJUST_SAME leaves the volume unchanged, so this only brings up the volume
                    // panel.
                    audioManager.adjustVolume(AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                }
                return;
            case 8:
                // wifi
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    intent = new Intent("android.settings.panel.action.INTERNET_CONNECTIVITY");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        this.service.startActivity(intent);
                    } catch (Exception | Error unused) {
                        showToast("Your device doesn't support toggle wifi.");
                    }
                } else {
                    WifiManager wifiManager = (WifiManager) this.service.getApplicationContext().getSystemService("wifi");
                    if (wifiManager != null) {
                        if (wifiManager.isWifiEnabled()) {
                            wifiManager.setWifiEnabled(false);
                            showToast(Messages.WIFI_DISABLED);
                        } else {
                            wifiManager.setWifiEnabled(true);
                            showToast(Messages.WIFI_ENABLED);
                        }
                    }
                }
                return;
            case 9:
                new Handler(this.service.getMainLooper()).post(new Runnable() {
                    public void run() {
                        Intent intent = new Intent("android.intent.action.VOICE_COMMAND");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            ActionExecutor.this.service.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(ActionExecutor.this.service, "Your device doesn't support voice command.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                return;
            case 10:
                new Handler(this.service.getMainLooper()).post(new Runnable() {
                    public void run() {
                        // The Google search intent is only a probe. When any activity resolves it,
                        // a generic WEB_SEARCH intent is started; otherwise the unsupported toast
                        // is shown without trying.
                        Intent intent = new Intent("com.google.android.googlequicksearchbox.GOOGLE_SEARCH");
                        if (ActionExecutor.this.service.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                            Intent intent2 = new Intent("android.intent.action.WEB_SEARCH");
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                ActionExecutor.this.service.startActivity(intent2);
                            } catch (Exception | Error unused) {
                                Toast.makeText(ActionExecutor.this.service, "Your device doesn't support web search.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ActionExecutor.this.service, "Your device doesn't support web search.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                return;
            case 11:
                this.service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
                return;
            case 12:
                this.service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_QUICK_SETTINGS);
                return;
            case 13:
                new Handler(this.service.getMainLooper()).post(new Runnable() {
                    public void run() {
                        Intent intent = new Intent("android.intent.action.DIAL");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            ActionExecutor.this.service.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(ActionExecutor.this.service, "Your device doesn't support dialer.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                return;
            case 14:
                new Handler(this.service.getMainLooper()).post(new Runnable() {
                    public void run() {
                        // Viewing about:blank lets the system choose a browser to open.
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("about:blank"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            ActionExecutor.this.service.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(ActionExecutor.this.service, "Your device doesn't support web browser.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                return;
            case 15:
                new Handler(this.service.getMainLooper()).post(new Runnable() {
                    public void run() {
                        Intent intent = new Intent("android.settings.SETTINGS");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            ActionExecutor.this.service.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(ActionExecutor.this.service, "Your device doesn't support settings.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                return;
            case 16:
                new Handler(this.service.getMainLooper()).post(new Runnable() {
                    public void run() {
                        // Looks up and starts this app's own launcher activity by its package
                        // name.
                        Intent launchIntentForPackage = ActionExecutor.this.service.getPackageManager().getLaunchIntentForPackage(ActionExecutor.this.service.getApplicationInfo().packageName);
                        launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            ActionExecutor.this.service.startActivity(launchIntentForPackage);
                        } catch (Exception e) {
                            Toast.makeText(ActionExecutor.this.service, "Your device doesn't support calling activity.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                return;
            case 17:
            // Both codes start an intent stored in argument as a URI string. Only 24 also checks
            // the CALL_PHONE permission.
            case 24:
                new Handler(this.service.getMainLooper()).post(new Runnable() {
                    public void run() {
                        Intent intent = new Intent();
                        if (ActionExecutor.this.argument == null) {
                            Toast.makeText(ActionExecutor.this.service, "error. Please choose application again.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The permission check applies only to code 24 with a URI that contains
                        // the CALL action. When the permission is missing, the request carries
                        // this code and URI, and nothing is started now.
                        if (ActionExecutor.this.action == 24 && ActionExecutor.this.argument.contains("android.intent.action.CALL") && ContextCompat.checkSelfPermission(ActionExecutor.this.service, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
                            ActionExecutor.requestPermission(ActionExecutor.this.service, "android.permission.CALL_PHONE", ActionExecutor.this.action, ActionExecutor.this.argument);
                            return;
                        }
                        try {
                            // Flag 0 parses the URI with no extra options.
                            intent = Intent.parseUri(ActionExecutor.this.argument, 0);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            ActionExecutor.this.service.startActivity(intent);
                        } catch (Exception e2) {
                            Toast.makeText(ActionExecutor.this.service, "Your device doesn't support calling activity.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                return;
            case 18:
                // Sends switchOn,false to the service and switchOn,true 9000 ms later, both on the
                // main looper. No other work happens in between.
                new Handler(this.service.getMainLooper()).post(new Runnable() {
                    public void run() {
                        ActionExecutor.this.service.onAccessibilityEvent(ActionExecutor.this.createEvent("switchOn,false"));
                        new Handler(ActionExecutor.this.service.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                ActionExecutor.this.service.onAccessibilityEvent(ActionExecutor.this.createEvent("switchOn,true"));
                            }
                        }, 9000L);
                    }
                });
                return;
            case 19:
                // Raise and lower move the most relevant stream one step and show the system
                // volume UI. Case 20 mirrors this.
                audioManager = (AudioManager) this.service.getSystemService("audio");
                if (audioManager != null) {
                    audioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                }
                return;
            case 20:
                audioManager = (AudioManager) this.service.getSystemService("audio");
                if (audioManager != null) {
                    audioManager.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                }
                return;
            case 21:
                audioManager = (AudioManager) this.service.getSystemService("audio");
                if (audioManager != null) {
                    // A media key needs a down and an up event to count as a full press.
                    audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
                    audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT));
                }
                return;
            case 22:
                audioManager = (AudioManager) this.service.getSystemService("audio");
                if (audioManager != null) {
                    // The same down-then-up pair as case 21, sent for the previous-track key.
                    audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
                    audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
                }
                return;
            case 23:
                audioManager = (AudioManager) this.service.getSystemService("audio");
                if (audioManager != null) {
                    audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
                    audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
                }
                return;
            case 25:
                try {
                    // accelerometer_rotation is 1 when auto-rotate is on, and the value is
                    // inverted. A current 1 writes 0 and toasts Rotation locked; a current 0
                    // writes 1 and toasts Rotation unlocked. The toast appears only after a
                    // successful write, and a missing setting only prints a trace.
                    currentValue = Settings.System.getInt(this.service.getContentResolver(), "accelerometer_rotation");
                    if (putSystemInt(this.service, "accelerometer_rotation", currentValue != 0 ? 0 : 1)) {
                        showToast("Rotation " + (currentValue != 0 ? "locked" : "unlocked"));
                        return;
                    }
                    return;
                } catch (Settings.SettingNotFoundException e2) {
                    e2.printStackTrace();
                    return;
                }
            case 26:
            case 27:
                int rotation;
                // Without an argument, the current display rotation is read. A given argument must
                // be an integer string, which is read as the rotation instead.
                if (this.argument == null) {
                    WindowManager windowManager = (WindowManager) this.service.getSystemService("window");
                    // -1 marks that no window manager or display was available to read.
                    rotation = -1;
                    if (windowManager != null) {
                        Display defaultDisplay = windowManager.getDefaultDisplay();
                        if (defaultDisplay != null) {
                            rotation = defaultDisplay.getRotation();
                        }
                    }
                } else {
                    rotation = Integer.parseInt(this.argument);
                }
                if (rotation == -1) {
                    showToast("Cannot detect current rotation. Please try again.");
                    return;
                }
                // Rotation 1 or 3 locks user_rotation 0. Rotation 0 or 2 locks 1 for case 26 and
                // keeps the default 3 for case 27. For example, case 27 at rotation 0 writes
                // accelerometer_rotation 0 and user_rotation 3, then toasts Landscape locked.
                if (rotation != 0 && rotation != 2) {
                    userRotation = 0;
                } else if (this.action == 26) {
                    userRotation = 1;
                }
                // Auto-rotate is turned off in the same batch because user_rotation applies only
                // while accelerometer_rotation is 0. The toast appears only if both writes
                // succeed.
                if (putSystemInts(this.service, new String[]{"accelerometer_rotation", "user_rotation"}, new int[]{0, userRotation})) {
                    showToast(userRotation == 0 ? "Portrait locked" : "Landscape locked");
                    return;
                }
                return;
            case 28:
                // From API 31, BLUETOOTH_CONNECT is a runtime permission. Without it, a request is
                // launched and the toggle is skipped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    String connectPermission = "android.permission.BLUETOOTH_CONNECT";
                    if (ContextCompat.checkSelfPermission(this.service, connectPermission) != PackageManager.PERMISSION_GRANTED) {
                        requestPermission(this.service, connectPermission, this.action, this.argument);
                        return;
                    }
                }
                // Disables the adapter when it is on and enables it when it is off, then toasts
                // the new state. A missing manager or a missing adapter ends in a no-bluetooth
                // toast.
                BluetoothManager bluetoothManager = (BluetoothManager) this.service.getSystemService("bluetooth");
                if (bluetoothManager != null) {
                    BluetoothAdapter adapter = bluetoothManager.getAdapter();
                    if (adapter != null) {
                        if (adapter.isEnabled()) {
                            adapter.disable();
                            showToast(Messages.BLUETOOTH_DISABLED);
                            return;
                        }
                        adapter.enable();
                        showToast(Messages.BLUETOOTH_ENABLED);
                        return;
                    }
                    showToast("no bluetooth detected");
                    return;
                }
                showToast("no bluetooth detected.");
                return;
            case 29:
                try {
                    // Mode 1 is automatic and 0 is manual, and any value other than 1 becomes 1.
                    // The toast names the new mode: Manual when the old value was 1, Auto
                    // otherwise. It appears only if the write succeeded.
                    currentValue = Settings.System.getInt(this.service.getContentResolver(), "screen_brightness_mode");
                    if (putSystemInt(this.service, "screen_brightness_mode", currentValue != 1 ? 1 : 0)) {
                        showToast((currentValue == 1 ? "Manual" : "Auto") + " brightness");
                        return;
                    }
                    return;
                } catch (Settings.SettingNotFoundException e3) {
                    e3.printStackTrace();
                    return;
                }
            case 30:
            case 31:
            case 39:
            case 40:
                int brightnessStep;
                // Codes 39 and 40 step by 70, and codes 30 and 31 step by 15. Codes 30 and 39
                // raise the brightness; 31 and 40 lower it.
                if (this.action == 39 || this.action == 40) {
                    brightnessStep = 70;
                } else {
                    brightnessStep = 15;
                }
                try {
                    currentValue = Settings.System.getInt(this.service.getContentResolver(), "screen_brightness");
                    // Lowering clamps at 0. Raising adds the step only while the sum stays within
                    // 255, and otherwise the default 255 is written. For example, 250 raised by 15
                    // gives 255, and 100 raised by 70 gives 170.
                    if (!(this.action == 30 || this.action == 39)) {
                        brightnessLevel = currentValue - brightnessStep;
                        if (brightnessLevel < 0) {
                            brightnessLevel = 0;
                        }
                    } else if (currentValue + brightnessStep <= 255) {
                        brightnessLevel = brightnessStep + currentValue;
                    }
                    // Manual mode is forced first, so the written screen_brightness value is the
                    // one the display follows.
                    if (Settings.System.getInt(this.service.getContentResolver(), "screen_brightness_mode") != 0) {
                        putSystemInt(this.service, "screen_brightness_mode", 0);
                    }
                    putSystemInt(this.service, "screen_brightness", brightnessLevel);
                    return;
                } catch (Settings.SettingNotFoundException e4) {
                    e4.printStackTrace();
                    return;
                }
            case 32:
                // When checkDoNotDisturb returns false, the interruption filter is left as it is.
                notificationManager = (NotificationManager) this.service.getSystemService("notification");
                if (AdminChecker.checkDoNotDisturb(this.service, notificationManager, false)) {
                    currentValue = notificationManager.getCurrentInterruptionFilter();
                    // Switches between all interruptions and priority only; any other current
                    // filter, including none or alarms-only, goes to all.
                    notificationManager.setInterruptionFilter(currentValue != NotificationManager.INTERRUPTION_FILTER_ALL ? NotificationManager.INTERRUPTION_FILTER_ALL : NotificationManager.INTERRUPTION_FILTER_PRIORITY);
                    return;
                }
                return;
            case 33:
            case 43:
                // Codes 33 and 43 both start the ScreenController singleton with this service.
                ScreenController.getInstance().start(this.service);
                return;
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
                // Fixed levels on the 0 to 255 brightness scale: 35 is 64, 36 is 128 and 37 is
                // 192. 38 keeps the default 255, and 34 gets 0.
                if (this.action == 35) {
                    brightnessLevel = 64;
                } else if (this.action == 36) {
                    brightnessLevel = 128;
                } else if (this.action == 37) {
                    brightnessLevel = 192;
                } else if (this.action != 38) {
                    brightnessLevel = 0;
                }
                try {
                    // As in the stepping cases, the mode is switched to manual before the level is
                    // written, so the new level is the one the display uses.
                    if (Settings.System.getInt(this.service.getContentResolver(), "screen_brightness_mode") != 0) {
                        putSystemInt(this.service, "screen_brightness_mode", 0);
                    }
                    putSystemInt(this.service, "screen_brightness", brightnessLevel);
                    return;
                } catch (Settings.SettingNotFoundException e5) {
                    e5.printStackTrace();
                    return;
                }
            // The wake lock is acquired with a 1000 ms timeout, so it releases on its own.
            // ON_AFTER_RELEASE keeps the screen on a little longer after that.
            case 42:
                // Briefly wakes the screen.
                ((PowerManager) this.service.getSystemService("power")).newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "AppName:WakeLock").acquire(1000L);
                return;
            // Any other code, such as 0, 1 or 41, does nothing.
            default:
                return;
        }
    }
}
