/*
 * Forwards the activity picker's ActivityResult to ActionSelectFragment.onPickResult, which
 * relaunches the picked intent to create the shortcut.
 */
package app.action;

public final class PickResultListener implements androidx.activity.result.ActivityResultCallback {

    public final ActionSelectFragment fragment;

    public PickResultListener(ActionSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object instance) {
        ActionSelectFragment.onPickResult(fragment, (androidx.activity.result.ActivityResult) instance);
    }
}
