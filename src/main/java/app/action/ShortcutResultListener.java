/*
 * Forwards the shortcut-creation ActivityResult to ActionSelectFragment.onShortcutResult, which
 * reads the shortcut's intent and name.
 */
package app.action;

public final class ShortcutResultListener implements androidx.activity.result.ActivityResultCallback {

    public final ActionSelectFragment fragment;

    public ShortcutResultListener(ActionSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object instance) {
        ActionSelectFragment.onShortcutResult(fragment, (androidx.activity.result.ActivityResult) instance);
    }
}
