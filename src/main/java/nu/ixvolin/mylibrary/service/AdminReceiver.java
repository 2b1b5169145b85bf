package nu.ixvolin.mylibrary.service;

import android.app.admin.DeviceAdminReceiver;

/** The device admin that lets the lock-screen action call lockNow below API 28. */
public class AdminReceiver extends DeviceAdminReceiver {
}
