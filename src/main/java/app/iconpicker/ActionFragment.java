package app.iconpicker;

import android.os.Bundle;

import app.action.ActionPreferenceFragment;
import nu.taltatia.bar.R;

/** The Action tab: what each bar button does on a long press. */
public class ActionFragment extends ActionPreferenceFragment {
    /**
     * Inflates the Action tab's entries from action_preferences, rooted at rootKey.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.action_preferences, rootKey);
    }
}
