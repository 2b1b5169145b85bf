/*
 * Forwards the app chooser's ActivityResult to ActionSelectFragment.onComponentResult for the
 * fragment given at construction.
 */
package app.action;

public final class ComponentResultListener implements androidx.activity.result.ActivityResultCallback {

    public final ActionSelectFragment fragment;

    public ComponentResultListener(ActionSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object instance) {
        ActionSelectFragment.onComponentResult(fragment, (androidx.activity.result.ActivityResult) instance);
    }
}
