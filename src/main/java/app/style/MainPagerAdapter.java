/*
 * Supplies three tabbed pages to a view pager: a SettingsFragment at position 0, an ActionFragment
 * at 1 and an IconPickerFragment at 2, each with a fixed Russian title. Each fragment is created
 * on the first getItem call for its position and cached in a field. Later calls for that position
 * return the same instance.
 */
package app.style;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.iconpicker.ActionFragment;
import app.iconpicker.IconPickerFragment;
import app.iconpicker.SettingsFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * These stay null until the matching position is first requested.
     */
    private Fragment firstPage = null;
    private Fragment secondPage = null;
    private Fragment thirdPage = null;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if (firstPage == null) {
                    firstPage = new SettingsFragment();
                }
                return firstPage;
            case 1:
                if (secondPage == null) {
                    secondPage = new ActionFragment();
                }
                return secondPage;
            case 2:
                if (thirdPage == null) {
                    thirdPage = new IconPickerFragment();
                }
                return thirdPage;
            default:
                // Positions outside 0–2 get null. Because getCount reports 3, the pager does not
                // ask for them.
                return null;
        }
    }

    @Override
    public int getCount() {
        // This count must match the cases handled in getItem and getPageTitle.
        return 3; // всего 3 вкладки
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "НАСТРОЙКИ";
            case 1:
                return "ДЕЙСТВИЕ";
            case 2:
                return "ТЕМЫ";
            default:
                // Out-of-range positions get a generated title, for example "Page 3".
                return "Page " + position;
        }
    }
}
