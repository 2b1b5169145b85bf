/*
 * Takes one screenshot on request and saves it as a PNG. onCreate shows an empty layout, sends an
 * accessibility announcement and asks for screen-capture consent. Once consent is given, the task
 * moves to the back and, after a short delay, ScreenCapturer delivers a bitmap. If write
 * permission is held the bitmap is saved at once; otherwise it waits in capturedBitmap until the
 * permission result triggers the save. Saving writes into a folder under the public Pictures
 * directory, asks the media scanner to index the file, shows a toast and a notification that opens
 * the image, and then closes the task.
 */
package nu.ixvolin.mylibrary.screenshot;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import rating.CrashLogger;
import rating.DimenResIds;
import res.Messages;

public class TakeScreenshotActivity extends AppCompatActivity {
    /**
     * Keeps the bitmap between capture and the permission result. It is also the notification's
     * large icon and one of the conditions for showing that notification.
     */
    private Bitmap capturedBitmap = null;
    private ViewGroup rootLayout = null;
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootLayout = new FrameLayout(this);
        setContentView(rootLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Sent only when accessibility is enabled. The matching "switchOn,true" goes out when the
        // user declines or when saving ends.
        sendAccessibilityEvent("switchOn,false");
        requestScreenCapture();
    }

    /**
     * The request code is not checked. The only activity result this class starts is
     * screen-capture consent, with code 1.
     */
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // -1 is Activity.RESULT_OK, meaning the user allowed capture.
        if (resultCode == -1) {
            moveTaskToBack(false);
            DisplayMetrics metrics = new DisplayMetrics();
            // Real metrics include the system bars, so the capture covers the whole display.
            this.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            final int height = metrics.heightPixels;
            final int width = metrics.widthPixels;
            // Capture starts 200 ms after the task is moved back, posted to the main looper
            // through a Handler created here.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    ScreenCapturer.getInstance().setSize(width, height)
                            .start(TakeScreenshotActivity.this, resultCode, data, new ScreenCapturer.CaptureListener() {
                                public void onCaptured(Bitmap bitmap) {
                                    if (hasWriteStoragePermission()) {
                                        capturedBitmap = bitmap;
                                        saveScreenshot(bitmap);

                                    } else {
                                        // Kept here until onRequestPermissionsResult hands it to
                                        // saveScreenshot.
                                        capturedBitmap = bitmap;
                                        requestStoragePermission();
                                    }
                                }
                            });
                }
            }, 200L);
        } else {
            // When consent is declined, the task is removed and nothing is saved.
            Toast.makeText(this, "Please allow permission to save screenshot.", Toast.LENGTH_SHORT).show();
            finishAndRemoveTask();
            this.sendAccessibilityEvent("switchOn,true");
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A notification needs a captured bitmap, the root layout and, inside showSavedNotification, a
     * non-null uri. The task closes either way.
     */
    private void finishWithNotification(Uri uri) {
        if (capturedBitmap != null && rootLayout != null) showSavedNotification(this, uri);
        finishAndRemoveTask();
    }

    private void showSavedNotification(Context context, Uri uri) {
        if (context != null && uri != null) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String pkg = context.getPackageName();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // The channel id is the package name plus ".two", and the builder below reuses it.
                // The channel's visible name is the package name.
                NotificationChannel chn = new NotificationChannel(pkg + ".two", this.getApplicationInfo().packageName, NotificationManager.IMPORTANCE_LOW);

                chn.setAllowBubbles(false);
                chn.setShowBadge(true);
                if (nm != null) {
                    nm.createNotificationChannel(chn);
                }
            }

            Resources res = context.getResources();
            // The icon is looked up by name at runtime. If the drawable is absent, 0 is returned
            // and no notification is posted.
            int iconResId = res.getIdentifier("baseline_photo_white_24", "drawable", pkg);
            if (iconResId != 0) {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, pkg + ".two");
                builder.setShowWhen(false);
                builder.setAutoCancel(true);
                builder.setPriority(-1);
                builder.setLargeIcon(this.scaleIconBitmap(capturedBitmap));
                builder.setSmallIcon(iconResId);

                String title = context.getString(Messages.screenshotSavedTitle);
                String text = context.getString(Messages.screenshotSavedText);
                builder.setContentTitle(title);
                builder.setContentText(text);

                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "image/png");
                // One-shot and immutable, request code 5. It opens the PNG through the content URI
                // and grants the viewer read access.
                PendingIntent contentIntent = PendingIntent.getActivity(context.getApplicationContext(), 5, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                builder.setContentIntent(contentIntent);
                if (contentIntent != null) builder.setContentIntent(contentIntent);

                Notification notification = builder.build();
                // The fixed id 777 makes each new screenshot's notification replace the previous
                // one.
                if (nm != null) nm.notify(777, notification);
            }
        }
    }

    /**
     * Scales to a square the size of the notification large-icon dimension, without filtering. Any
     * exception or error gives null, which leaves the notification without a large icon.
     */
    private Bitmap scaleIconBitmap(Bitmap bitmap) {
        try {
            int iconSize = this.getResources().getDimensionPixelSize(DimenResIds.notificationLargeIcon);
            return Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, false);
        } catch (Exception exc) {
        } catch (Error err) {
        }

        return null;
    }

    /**
     * Without permission or a bitmap, success stays false, so the failure toast shows and uri
     * stays null, which suppresses the notification.
     */
    private void saveScreenshot(Bitmap bitmap) {
        boolean success = false;
        Uri uri = null;
        if (hasWriteStoragePermission() && bitmap != null) {
            success = true;
            File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // A plain file sitting where the Pictures folder should be is deleted and replaced by
            // a directory. The same check runs for the NavigationBar subfolder.
            if (directory.exists() && !directory.isDirectory()) success = directory.delete();
            if (success && !directory.exists()) success = directory.mkdir();
            if (success) {
                directory = new File(directory, "NavigationBar");
                if (directory.exists() && !directory.isDirectory()) success = directory.delete();
                if (success && !directory.exists()) success = directory.mkdir();
            }

            if (success) {
                Date now = Calendar.getInstance().getTime();
                // Names take the form Screenshot_yyyyMMdd_HHmmss.png in the US locale. Two shots
                // in the same second share a name, and the later one overwrites the earlier.
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
                String currentTime = format.format(now);
                String fileName = "Screenshot_" + currentTime + ".png";
                File imageFile = new File(directory, fileName);

                try {
                    FileOutputStream fOut = new FileOutputStream(imageFile);
                    // PNG is lossless, so the quality value 90 has no effect. compress returns
                    // false on failure.
                    success = bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
                    fOut.close();
                    Uri savedUri = Uri.fromFile(imageFile);

                    // The file URI goes to the media scanner broadcast. The notification instead
                    // needs a content URI from the FileProvider, whose authority is the package
                    // name plus ".provider".
                    Intent scanFileIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", savedUri);
                    this.sendBroadcast(scanFileIntent);

                    uri = FileProvider.getUriForFile(this, this.getApplicationInfo().packageName + ".provider", imageFile);
                } catch (Exception e) {
                    // Any exception, including one from the FileProvider, is logged and counts as
                    // a failed save.
                    CrashLogger.logNonFatal(e);
                    success = false;
                }
            }
        }

        if (success) {
            Toast.makeText(this, "Screenshot Captured!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Screenshot can't be saved!", Toast.LENGTH_SHORT).show();
        }

        // Runs on every path, so the task always closes and the closing announcement follows.
        this.finishWithNotification(uri);
        this.sendAccessibilityEvent("switchOn,true");
    }

    private boolean hasWriteStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestStoragePermission() {
        if (!hasWriteStoragePermission()) {
            ActivityCompat.requestPermissions(this, TakeScreenshotActivity.STORAGE_PERMISSIONS, 2);
        }
    }

    /**
     * Request code 2 saves whatever the user chose. After a denial, saveScreenshot re-checks the
     * permission and reports failure.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            saveScreenshot(this.capturedBitmap);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void sendAccessibilityEvent(String message) {
        AccessibilityManager accessManager = (AccessibilityManager) this.getSystemService(ACCESSIBILITY_SERVICE);
        if (accessManager != null && accessManager.isEnabled()) {
            AccessibilityEvent accessEvent = AccessibilityEvent.obtain();
            accessEvent.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            accessEvent.setContentDescription(message);
            accessEvent.setClassName(this.getClass().getName());
            accessEvent.setPackageName(this.getPackageName());
            accessManager.sendAccessibilityEvent(accessEvent);
        }
    }

    private void requestScreenCapture() {
        MediaProjectionManager projectionManager = (MediaProjectionManager) this.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (projectionManager != null) {
            startActivityForResult(projectionManager.createScreenCaptureIntent(), 1);
        } else {
            // Without a projection service the task closes with no notification, since uri is
            // null.
            finishWithNotification(null);
        }
    }
}
