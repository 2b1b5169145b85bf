package app.action;

/**
 * Passes the runtime permission grant result; the fragment ignores it.
 */
public final class PermissionResultListener implements androidx.activity.result.b_2 {

    @Override
    public final void a(Object instance) {
        ActionSelectFragment.onPermissionResult((Boolean) instance);
    }
}
