package app.action;

/**
 * Passes the app chooser result to the fragment that registered it.
 */
public final class ComponentResultListener implements androidx.activity.result.b_2 {

    public final ActionSelectFragment fragment;

    public ComponentResultListener(ActionSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(Object instance) {
        ActionSelectFragment.onComponentResult(fragment, (androidx.activity.result.a_2) instance);
    }
}
