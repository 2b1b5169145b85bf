/*
 * Tests for the settings tab. Stored values must show in the widgets, and a change passed to a
 * preference's change listener must be written to the "app" preferences and announced as a
 * "key,value…" content description on the fragment view. Further tests cover the auto-hide
 * migration, the swipe-up area dialog without Pro, the reset, and the how-to, banner, ad and
 * uninstall entries.
 */
package nu.taltatia.bar;

import static nu.taltatia.bar.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreferenceCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Set;

import app.iconpicker.SettingsFragment;
import nu.ixvolin.nativeads.preference.NativeSmallPreferenceOpenme;
import nu.taltatia.bar.activity.MainActivity;
import nu.taltatia.bar.activity.WelcomeActivity;
import nu.taltatia.bar.jammy.ColorPickerDialog;
import nu.taltatia.bar.jammy.ColorPreference;
import nu.taltatia.bar.preference.WidgetMultiSelectListPreference;

@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE);

    private SettingsFragment settings(MainActivity activity) {
        return AppTestSupport.tab(activity, 0);
    }

    /**
     * Legacy flags are read at start: isAutoHide becomes autoHideSec 5, isLockBarL becomes the
     * can-hide set {"1"}, and isVertical renames the size entry "Width". Listener calls go
     * straight to the app's handler, so each stored value comes from that handler.
     */
    @Test
    public void entriesShowSavedValuesAndChangesAreSavedAndAnnounced() {
        prefs.edit().putBoolean("isVibrate", true).putBoolean("isAutoHide", true).putBoolean("isLockBarL", true)
                .putInt("landscapeValue", 4).putBoolean("isVertical", true).commit();
        MainActivity activity = AppTestSupport.start();
        SettingsFragment settings = settings(activity);
        assertTrue(((SwitchPreferenceCompat) settings.findPreference("pref_vibrate")).isChecked());
        assertEquals(5, prefs.getInt("autoHideSec", -1));
        assertEquals("5", ((ListPreference) settings.findPreference("pref_auto_hide_sec")).getValue());
        assertEquals(Set.of("1"), ((WidgetMultiSelectListPreference) settings.findPreference("pref_can_hide_set")).getValues());
        assertEquals("4", ((ListPreference) settings.findPreference("pref_rotate")).getValue());
        assertEquals("Width", settings.findPreference("pref_height").getTitle().toString());

        View view = settings.getView();
        settings.findPreference("pref_is_vertical").callChangeListener(false);
        assertFalse(prefs.getBoolean("isVertical", true));
        assertEquals("Height", settings.findPreference("pref_height").getTitle().toString());
        assertEquals("isVertical,false", view.getContentDescription().toString());
        // Auto-hide and can-hide changes are saved only after a delay, hence the 400 ms idle; the
        // set {"0", "2"} becomes three flags by index, true, false, true.
        settings.findPreference("pref_auto_hide_sec").callChangeListener("1");
        idle(400);
        assertEquals(1, prefs.getInt("autoHideSec", -1));
        assertEquals("autoHideSec,1", view.getContentDescription().toString());
        settings.findPreference("pref_can_hide_set").callChangeListener(Set.of("0", "2"));
        idle(400);
        assertEquals("isLockBarSet,true,false,true", view.getContentDescription().toString());

        // Accepting the colour dialog without changing anything stores 0x55000000 after a 200 ms
        // idle.
        ColorPreference background = settings.findPreference("pref_background");
        background.performClick();
        idle(0);
        ColorPickerDialog picker = (ColorPickerDialog) activity.getSupportFragmentManager().findFragmentByTag("color_pref_background");
        ((androidx.appcompat.app.AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(200);
        assertEquals(0x55000000, prefs.getInt("colorBg", 0));
        assertEquals("colorBg," + 0x55000000, view.getContentDescription().toString());
    }

    /**
     * A stored autoHideSec of 1 survives the migration even though the legacy flag is set; with
     * empty preferences the default is 0, meaning off.
     */
    @Test
    public void migrationKeepsAStoredAutoHideAndTheDefaultIsOff() {
        prefs.edit().putInt("autoHideSec", 1).putBoolean("isAutoHide", true).commit();
        AppTestSupport.start();
        assertEquals(1, prefs.getInt("autoHideSec", -1));
        prefs.edit().clear().commit();
        AppTestSupport.start();
        assertEquals(0, prefs.getInt("autoHideSec", -1));
    }

    /**
     * Without Pro, choosing the top area shows the warning and disables OK; cancelling keeps
     * vSwipeUp at 0 and announces both values on the cancel button.
     */
    @Test
    public void swipeUpAreaWithoutProKeepsTheDefault() {
        MainActivity activity = AppTestSupport.start();
        Preference area = settings(activity).findPreference("pref_swipe_up_area");
        area.performClick();
        idle(0);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("swupa_pref_swipe_up_area");
        View content = dialog.getDialog().findViewById(R.id.radio_t).getRootView();
        ((RadioButton) content.findViewById(R.id.radio_t)).setChecked(true);
        assertEquals(View.VISIBLE, content.findViewById(R.id.text_warning).getVisibility());
        assertFalse(content.findViewById(R.id.button_ok).isEnabled());
        View cancel = content.findViewById(R.id.button_cancel);
        cancel.performClick();
        assertEquals(0, prefs.getInt("vSwipeUp", -1));
        assertEquals("vhSwipeUp,0,0", cancel.getContentDescription().toString());
    }

    /**
     * Confirming the reset writes defaults such as colorBtn -1, backLongValue 1 and homeIconIndex
     * 100, then finishes and starts MainActivity again with an "isReset" extra; the loop skips
     * other started intents.
     */
    @Test
    public void resetWritesEveryDefaultAndRestarts() {
        prefs.edit().putInt("colorBtn", 0xff00ff00).putInt("backLongValue", 5).commit();
        MainActivity activity = AppTestSupport.start();
        settings(activity).findPreference("pref_reset").performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(-1, prefs.getInt("colorBtn", 0));
        assertEquals(1, prefs.getInt("backLongValue", 0));
        assertEquals(100, prefs.getInt("homeIconIndex", 0));
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        while (!restart.hasExtra("isReset")) restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
    }

    /**
     * The uninstall entry is absent until the "app2" flag is set and onResume runs, and the last
     * entry of the options category is the native ad preference.
     */
    @Test
    public void uninstallHowToBannerAndAdEntries() {
        MainActivity activity = AppTestSupport.start();
        SettingsFragment settings = settings(activity);
        assertNull(settings.findPreference("pref_uninstall"));
        assertTrue(((PreferenceCategory) settings.findPreference("pref_options_category"))
                .getPreference(((PreferenceCategory) settings.findPreference("pref_options_category")).getPreferenceCount() - 1)
                instanceof NativeSmallPreferenceOpenme);

        // Other activities may be started first, so the loop waits for the WelcomeActivity intent
        // carrying "showHowto".
        settings.findPreference("pref_how_to_use").performClick();
        Intent howto = shadowOf(activity).getNextStartedActivity();
        while (!WelcomeActivity.class.getName().equals(howto.getComponent().getClassName()) || !howto.hasExtra("showHowto")) {
            howto = shadowOf(activity).getNextStartedActivity();
        }
        assertTrue(howto.getBooleanExtra("showHowto", false));

        // Dismissing the Pro banner hides its settings entry and stores isShowProNoti false.
        activity.findViewById(R.id.button_pro_dismiss).performClick();
        assertFalse(settings.findPreference("pref_buy_pro_noti").isVisible());
        assertFalse(prefs.getBoolean("isShowProNoti", true));

        activity.getSharedPreferences("app2", Context.MODE_PRIVATE).edit().putBoolean("show_uninstall", true).commit();
        settings.onResume();
        Preference uninstall = settings.findPreference("pref_uninstall");
        assertNotNull(uninstall);
        // The uninstall entry fires an ACTION_DELETE intent.
        uninstall.performClick();
        assertEquals(Intent.ACTION_DELETE, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
