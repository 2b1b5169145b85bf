/*
 * Checks whether the app holds special access: an enabled accessibility service, write-settings
 * permission, Do Not Disturb policy access and, below API 28, device admin. The first three return
 * the current state at once. When access is missing they may either show a SettingsPrompt or post
 * a toast to the main thread plus a direct launch of the matching Settings screen. The
 * accessibility path can first show an AccessibilityDialog whose dismissal, routed through
 * DismissListener, comes back to onDialogDismissed. Nothing here waits for the user, so a later
 * grant is only seen by calling a check again.
 */
package rating;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

import java.util.List;

import nu.ixvolin.mylibrary.service.AdminReceiver;
import prompt.AccessibilityDialog;
import prompt.SettingsPrompt;

public abstract class AdminChecker {
    /**
     * Runs when the consent dialog closes; only an accepted dialog leads on to the settings
     * prompt, while a declined one ends the flow with nothing shown.
     */
    public static void onDialogDismissed(final AccessibilityDialog dialog, final Context context, final String settingName, final DialogInterface dialogInterface) {
        if (dialog.accepted) {
            new SettingsPrompt(context, "Please enable accessibility service for this action.", "android.settings.ACCESSIBILITY_SETTINGS", false, settingName).show();
        }
    }

    /**
     * Returns true only when a service from pkgName is already enabled; every other path returns
     * false, whatever the user does afterwards.
     */
    public static boolean checkAccessibilityEnabled(final Context context, final String pkgName, final String className, final int themeRes, final boolean isActityContext) {
        boolean isEnabled = false;
        if (isAccessibilityServiceEnabled(context, pkgName)) {
            isEnabled = true;
        } else {
            if (isActityContext) {
                // In an activity context, a themeRes of -1 means nothing is shown and the method
                // just returns false.
                if(themeRes != -1) {
                    // The consent dialog appears until it has been accepted once; after that the
                    // flow goes straight to the settings prompt.
                    if (!AccessibilityDialog.isAccepted(context)) {
                        // The cast requires that isActityContext is true only when context really
                        // is an Activity; otherwise it throws ClassCastException.
                        final AccessibilityDialog dialog = new AccessibilityDialog((Activity)context, themeRes, true);
                        dialog.setOnDismissListener(new DismissListener(dialog, context, className));
                        dialog.show();
                    } else {
                        new SettingsPrompt(context, "Please enable accessibility service for this action.", "android.settings.ACCESSIBILITY_SETTINGS", false, className).show();
                    }
                }
            } else {
                // Posting to the main looper lets callers on worker threads show toasts and start
                // activities.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "Please enable accessibility service for this action.", Toast.LENGTH_SHORT).show();
                        try {
                            final Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                            // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an
                            // activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // With no class name the plain settings screen opens.
                            SettingsPrompt.putServiceArgs(intent, context, className);
                            context.startActivity(intent);
                        } catch (final Exception ignored) {
                            Toast.makeText(context, "Can't open accessibility service settings, please set enable it manually in Android Settings", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
        return isEnabled;
    }

    /**
     * Returns true at once if the app can already write system settings; otherwise it prompts, by
     * dialog or by toast and direct launch, and returns false.
     */
    public static boolean checkWriteSettings(final Context context, final boolean showDialog) {
        if (Settings.System.canWrite(context)) {
            return true;
        }
        if (showDialog) {
            new SettingsPrompt(context, "Please allow this app to modify system settings.", "android.settings.action.MANAGE_WRITE_SETTINGS", true).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "Please allow permission for this action.", Toast.LENGTH_SHORT).show();
                    try {
                        final Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        // The package URI, for example package:com.example.app, opens this app's
                        // own entry in the write-settings screen.
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        context.startActivity(intent);
                    } catch (final Exception ex) {
                        Toast.makeText(context, "Can't open permission settings, please set permission manually in Android Settings", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        return false;
    }

    /**
     * A null manager is looked up from the context. The result is true only when policy access is
     * already granted, and a missing grant triggers the same choice between a dialog and a toast
     * with a launch as the other checks.
     */
    public static boolean checkDoNotDisturb(final Context context, NotificationManager notificationManager, final boolean showDialog) {
        boolean hasAccess = true;
        if (notificationManager == null) {
            notificationManager = (NotificationManager)context.getSystemService("notification");
        }
        boolean accessGranted = notificationManager.isNotificationPolicyAccessGranted();
        if (!accessGranted) {
            if (showDialog) {
                new SettingsPrompt(context, "Please allow this app to access Do Not Disturb.", "android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS", false).show();
            }
            else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "Please allow permission for this action.", Toast.LENGTH_SHORT).show();
                        try {
                            final Intent intent = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            context.startActivity(intent);
                        }
                        catch (Exception ex) {
                            Toast.makeText(context, "Can't open permission settings, please set permission manually in Android Settings", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
            hasAccess = false;
        }
        return hasAccess;
    }

    /**
     * On API 28 and up this returns true without asking the system. Below that, a null context or
     * an absent DevicePolicyManager yields false; otherwise the result is whether AdminReceiver is
     * an active admin.
     */
    public static boolean isDeviceAdminActive(final Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            return true;
        }
        if (context == null) {
            return false;
        }
        final DevicePolicyManager devicePolicyManager = (DevicePolicyManager)context.getSystemService("device_policy");
        if (devicePolicyManager == null) {
            return false;
        }
        return devicePolicyManager.isAdminActive(new ComponentName(context, AdminReceiver.class));
    }

    /**
     * Scans enabled services of every feedback type for an id that starts with pkgName. Ids have
     * the form package/class and the match is a prefix test, so pkgName com.example matches
     * com.example/.MyService and also com.example.other/.Svc.
     */
    public static boolean isAccessibilityServiceEnabled(final Context context, final String pkgName) {
        boolean accessibilityService = false;
        boolean areAnyAccessibilityServicesEnabled = false;
        boolean isServiceEnabled = false;
        try {
            final AccessibilityManager accessibilityManager = (AccessibilityManager)context.getSystemService("accessibility");
            if (accessibilityManager != null) {
                final List<AccessibilityServiceInfo> enabledAccessibilityServiceList = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
                // A null or empty list leaves the result false, and null entries are skipped.
                if (enabledAccessibilityServiceList != null && enabledAccessibilityServiceList.size() > 0) {
                    for (final AccessibilityServiceInfo next : enabledAccessibilityServiceList) {
                        if (next != null) {
                            final String id = next.getId();
                            if (!id.startsWith(pkgName)) {
                                continue;
                            }
                            isServiceEnabled = true;
                            break;
                        }
                    }
                }
                areAnyAccessibilityServicesEnabled = isServiceEnabled;
            }
        }
        catch (Exception ex)
        {
            // retry through the application context
            try {
                final AccessibilityManager accessibilityManager2 = (AccessibilityManager)context.getApplicationContext().getSystemService("accessibility");
                if (accessibilityManager2 != null) {
                    final List<AccessibilityServiceInfo> enabledAccessibilityServiceList2 = accessibilityManager2.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
                    if (enabledAccessibilityServiceList2 != null && enabledAccessibilityServiceList2.size() > 0) {
                        for (final AccessibilityServiceInfo next2 : enabledAccessibilityServiceList2) {
                            if (next2 != null) {
                                final String id2 = next2.getId();
                                if (!id2.startsWith(pkgName)) {
                                    continue;
                                }
                                accessibilityService = true;
                                break;
                            }
                        }
                    }
                }
                areAnyAccessibilityServicesEnabled = accessibilityService;
            }
            catch (Exception ex2) {
                // A second failure is reported as a non-fatal and the result stays false.
                CrashLogger.logNonFatal(ex2);
            }
        }
        return areAnyAccessibilityServicesEnabled;
    }
}
