/*
 * Preference fragment base that shows its own ActionSelectFragment for CustomListPreference
 * entries and leaves every other preference to the default dialog handling; subclasses still
 * supply their preferences.
 */
package app.action;

import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import nu.ixvolin.mylibrary.action_select.CustomListPreference;

import res.Messages;

public abstract class ActionPreferenceFragment extends PreferenceFragmentCompat
{
    @Override
    public void onDisplayPreferenceDialog(Preference preference)
    {
        ActionSelectFragment dialogFragment = null;
        if (preference instanceof CustomListPreference)
        {
            // The selector is configured with the preference key and the preference's screen-on
            // group flag.
            dialogFragment = ActionSelectFragment.newInstance(preference.getKey(),((CustomListPreference)preference).isAddScreenOnActionGroup());
            // The selector's accessibility prompt gets the class name "asdf" and the disclosure
            // dialog's theme.
            dialogFragment.setPendingAction("asdf", Messages.accessibilityDialogTheme);
        }

        if (dialogFragment != null)
        {
            dialogFragment.setTargetFragment(this, 0);
            FragmentManager fragmentManager = this.getParentFragmentManager();
            // Showing the dialog commits a fragment transaction, which throws if the manager's
            // state is already saved. In that case, or when there is no manager, the dialog is
            // simply not shown.
            if (fragmentManager != null && !fragmentManager.isStateSaved())
            {
                dialogFragment.show(fragmentManager,"android.support.v7.preference.PreferenceFragment.DIALOG");
            }
        }
        else
        {
            super.onDisplayPreferenceDialog(preference);
        }
    }
}
