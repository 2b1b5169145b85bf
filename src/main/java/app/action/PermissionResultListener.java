/*
 * Passes the permission request's Boolean outcome to ActionSelectFragment.onPermissionResult.
 */
package app.action;

public final class PermissionResultListener implements androidx.activity.result.ActivityResultCallback {

    @Override
    public final void onActivityResult(Object instance) {
        ActionSelectFragment.onPermissionResult((Boolean) instance);
    }
}
