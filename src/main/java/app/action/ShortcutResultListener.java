package app.action;

/**
 * Passes the shortcut creation result to the fragment that registered it.
 */
public final class ShortcutResultListener implements androidx.activity.result.b_2 {

    public final ActionSelectFragment fragment;

    public ShortcutResultListener(ActionSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(Object instance) {
        ActionSelectFragment.onShortcutResult(fragment, (androidx.activity.result.a_2) instance);
    }
}
