/*
 * Robolectric tests for the action-assignment tab (pager position 1), the theme picker tab
 * (position 2) and the static catalog and icon helpers behind them. Each test seeds the shared
 * "app" preferences, starts MainActivity through AppTestSupport, drives the views, then reads back
 * stored ints or the content description the fragment sets after a save. openBackEntry opens the
 * list dialog for the "backLongValue" entry, and row and pick find list rows by the Integer tag
 * the adapter puts on each row, which is the action id. ActionCatalog keeps its hidden set in
 * static state, so the @After hook clears it after every test.
 */
package nu.taltatia.bar;

import static nu.taltatia.bar.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.preference.Preference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.action.ActionCatalog;
import app.iconpicker.ActionFragment;
import app.iconpicker.IconPickerFragment;
import app.style.IconUtils;
import nu.taltatia.bar.activity.MainActivity;
import nu.taltatia.bar.view.ActionBarViewTheme;
import prompt.AccessibilityDialog;

@RunWith(RobolectricTestRunner.class)
public class ActionAndThemesTabTest {
    /**
     * Same preference file the app reads and writes, so values put here before start() are what
     * the screens load.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE);

    /**
     * setHiddenActions writes static state that a later test in the same run could otherwise see;
     * null clears it.
     */
    @After
    public void nothingHidden() {
        ActionCatalog.setHiddenActions(null);
    }

    /**
     * Returns the action list of the dialog opened from the back long-press entry; the tag string
     * is the one the preference fragment registers its dialog under.
     */
    private ListView openBackEntry(MainActivity activity) {
        ActionFragment actions = AppTestSupport.tab(activity, 1);
        actions.findPreference("backLongValue").performClick();
        idle(0);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android.support.v7.preference.PreferenceFragment.DIALOG");
        ListView list = dialog.getDialog().findViewById(R.id.action_list);
        // Gives the list a real size of 1000 by 5000 so its rows behave as if laid out on screen
        // before they are built and clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    /**
     * Builds every adapter row fresh (null convertView) and matches the tag; a row whose tag is
     * not an Integer would throw on the cast. A missing action fails with its id in the
     * AssertionError.
     */
    private static View row(ListView list, int action) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if ((Integer) row.getTag() == action) return row;
        }
        throw new AssertionError("no action " + action);
    }

    private static void pick(ListView list, int action) {
        View row = row(list, action);
        // Position and id are both passed as 0 for any row, so the stored choice has to come from
        // the clicked view itself.
        list.performItemClick(row, 0, 0);
        idle(0);
    }

    /**
     * An unset back entry reads "Default" while the stored id 5 reads "Screenshot". With 21
     * stored, its row is bold as the current choice and the opening category has 6 rows.
     */
    @Test
    public void entriesShowTheSavedActionAndAPickIsStored() {
        prefs.edit().putInt("homeLongValue", 5).commit();
        MainActivity activity = AppTestSupport.start();
        ActionFragment actions = AppTestSupport.tab(activity, 1);
        assertEquals("Default", actions.findPreference("backLongValue").getSummary().toString());
        assertEquals("Screenshot", actions.findPreference("homeLongValue").getSummary().toString());

        prefs.edit().putInt("backLongValue", 21).commit();
        activity = AppTestSupport.start();
        ListView list = openBackEntry(activity);
        assertEquals(Typeface.BOLD, ((TextView) row(list, 21).findViewById(R.id.action_label)).getTypeface().getStyle());
        assertEquals(6, list.getAdapter().getCount());
        View dropdown = list.getRootView().findViewById(R.id.action_dropdown);
        dropdown.performClick();
        ListView categories = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Position 1 is built into position 0's view as its convertView; the recycled view must
        // still be neither clickable nor able to handle a click by itself.
        View recycledHeader = categories.getAdapter().getView(1, categories.getAdapter().getView(0, null, categories), categories);
        assertFalse(recycledHeader.isClickable());
        assertFalse(recycledHeader.performClick());
        // Category 4 retitles the dropdown "Application" and narrows the list to 4 rows; category
        // 3 then holds action 19, which is stored and summarised as "Volume up".
        categories.performItemClick(categories.getAdapter().getView(4, null, categories), 4, 4);
        assertEquals("Application", ((TextView) dropdown.findViewById(R.id.action_title)).getText().toString());
        assertEquals(4, list.getAdapter().getCount());
        categories.performItemClick(categories.getAdapter().getView(3, null, categories), 3, 3);
        pick(list, 19);
        assertEquals(19, prefs.getInt("backLongValue", 0));
        assertEquals("Volume up", AppTestSupport.<ActionFragment>tab(activity, 1).findPreference("backLongValue").getSummary().toString());
    }

    /**
     * Action 17 starts a PICK_ACTIVITY chooser for a result. An OK result with an empty intent
     * keeps the old value 16 and closes the dialog. A result naming a component stores 17 and the
     * intent's toUri(0) string under "backLongValueUri".
     */
    @Test
    public void launchApplicationStoresThePickedComponent() {
        prefs.edit().putInt("backLongValue", 16).commit();
        MainActivity activity = AppTestSupport.start();
        pick(openBackEntry(activity), 17);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.intent.action.PICK_ACTIVITY", chooser.intent.getAction());
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
        idle(0);
        assertEquals(16, prefs.getInt("backLongValue", 0));
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("android.support.v7.preference.PreferenceFragment.DIALOG"));
        pick(openBackEntry(activity), 17);
        chooser = shadowOf(activity).getNextStartedActivityForResult();
        Intent app = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("com.example", "com.example.Main"));
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, app);
        idle(0);
        assertEquals(17, prefs.getInt("backLongValue", 0));
        assertEquals(app.toUri(0), prefs.getString("backLongValueUri", null));
    }

    /**
     * Global action -1 is stored at once, even before the accessibility disclosure is accepted.
     * Accepting records the consent and opens an AlertDialog. Action 32 is stored too, and its
     * alert asks for Do Not Disturb access.
     */
    @Test
    public void globalActionsAskForTheServiceAndWriteSettingsActionsForTheirPermission() {
        MainActivity activity = AppTestSupport.start();
        pick(openBackEntry(activity), -1);
        Dialog disclosure = ShadowDialog.getLatestDialog();
        assertTrue(disclosure instanceof AccessibilityDialog);
        assertEquals(-1, prefs.getInt("backLongValue", 0));
        disclosure.findViewById(R.id.button_accept).performClick();
        idle(0);
        assertTrue(AccessibilityDialog.isAccepted(activity));
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);

        prefs.edit().putInt("backLongValue", 8).commit();
        pick(openBackEntry(AppTestSupport.start()), 32);
        assertEquals(32, prefs.getInt("backLongValue", 0));
        assertEquals("Please allow this app to access Do Not Disturb.",
                shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * With 19 hidden, its label gains the "(Pro)" prefix; picking it shows a toast and leaves the
     * saved 21 untouched.
     */
    @Test
    public void hiddenActionsAreRefused() {
        ActionCatalog.setHiddenActions(new HashSet<>(Set.of(19)));
        prefs.edit().putInt("backLongValue", 21).commit();
        MainActivity activity = AppTestSupport.start();
        ListView list = openBackEntry(activity);
        assertEquals("(Pro) Volume up", ((TextView) row(list, 19).findViewById(R.id.action_label)).getText().toString());
        pick(list, 19);
        assertEquals("This action needs the Pro version.", ShadowToast.getTextOfLatestToast());
        assertEquals(21, prefs.getInt("backLongValue", 0));
    }

    /**
     * Without the flag there are 4 categories and with it 5. Action 42 maps to category 4 and 23
     * to category 2, while 99 and -3, the latter even with a null context, both land on index 1.
     */
    @Test
    public void catalogRules() {
        Context context = RuntimeEnvironment.getApplication();
        List<?> categories = ActionCatalog.buildCategories(context, false);
        assertEquals(4, categories.size());
        assertEquals(5, ActionCatalog.buildCategories(context, true).size());
        assertEquals(4, ActionCatalog.findCategoryIndex(context, 42));
        assertEquals(2, ActionCatalog.findCategoryIndex(context, 23));
        assertEquals(1, ActionCatalog.findCategoryIndex(context, 99));
        assertEquals(1, ActionCatalog.findCategoryIndex(null, -3));
    }

    /**
     * The generic findViewById infers ActionBarViewTheme from the return type.
     */
    private ActionBarViewTheme theme(IconPickerFragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    /**
     * Stored back index 2 selects icon02 and, while the lock is on, the guide shows. Picking theme
     * 5 stores nothing and starts an animation on the unlock button. Theme 1's full button writes
     * all three slots, each offset by 100 per slot: back 1, home 101, recent 201, announced as
     * "allIconIndex,1,101,201".
     */
    @Test
    public void lockedThemesShakeAndSharedPicksStoreAllThreeSlots() {
        prefs.edit().putInt("backIconIndex", 2).commit();
        MainActivity activity = AppTestSupport.start();
        IconPickerFragment themes = AppTestSupport.tab(activity, 2);
        View root = themes.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.guide).getVisibility());
        assertTrue(theme(themes, R.id.icon02).hasSelection());
        themes.onIconSelected(ActionBarViewTheme.IconSlot.BACK, 5);
        assertEquals(2, prefs.getInt("backIconIndex", -1));
        assertNotNull(root.findViewById(R.id.actionButton).getAnimation());

        theme(themes, R.id.icon01).findViewById(R.id.button_full).performClick();
        assertEquals(1, prefs.getInt("backIconIndex", -1));
        assertEquals(101, prefs.getInt("homeIconIndex", -1));
        assertEquals(201, prefs.getInt("recentIconIndex", -1));
        assertEquals("allIconIndex,1,101,201", root.getContentDescription().toString());
        assertFalse(theme(themes, R.id.icon02).hasSelection());
    }

    /**
     * In custom mode icon02's broken button writes only the recent slot (200 + 2 = 202) and leaves
     * back at its default 0. Switching custom off rewrites all slots from theme 0, giving 0, 100
     * and 200, and moves the selection to icon00.
     */
    @Test
    public void customModeStoresOneSlotAndSharedModeTakesTheLowestTheme() {
        MainActivity activity = AppTestSupport.start();
        IconPickerFragment themes = AppTestSupport.tab(activity, 2);
        View root = themes.getView();
        SwitchCompat custom = root.findViewById(R.id.customSwitch);
        custom.setChecked(true);
        assertTrue(prefs.getBoolean("switchCustom", false));
        theme(themes, R.id.icon02).findViewById(R.id.button_broken).performClick();
        assertEquals(202, prefs.getInt("recentIconIndex", -1));
        assertEquals("recentIconIndex,202", root.getContentDescription().toString());
        assertEquals(0, prefs.getInt("backIconIndex", 0));
        custom.setChecked(false);
        assertEquals(0, prefs.getInt("backIconIndex", -1));
        assertEquals("allIconIndex,0,100,200", root.getContentDescription().toString());
        assertTrue(theme(themes, R.id.icon00).hasSelection());
        assertFalse(theme(themes, R.id.icon02).hasSelection());
    }

    /**
     * The unlock button is followed by a 1000 ms wait for the polling step; it stores the current
     * hour of day under "date_lock_theme", hides the guide, and then theme 30 is accepted for the
     * back slot.
     */
    @Test
    public void unlockWatchesAnAdAndThePollUnlocksAllThemes() {
        MainActivity activity = AppTestSupport.start();
        IconPickerFragment themes = AppTestSupport.tab(activity, 2);
        View root = themes.getView();
        root.findViewById(R.id.actionButton).performClick();
        idle(1000);
        assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
                activity.getSharedPreferences("lock", Context.MODE_PRIVATE).getInt("date_lock_theme", -1));
        assertEquals(View.GONE, root.findViewById(R.id.guide).getVisibility());
        themes.onIconSelected(ActionBarViewTheme.IconSlot.BACK, 30);
        assertEquals(30, prefs.getInt("backIconIndex", -1));
    }

    /**
     * Index 0 gives the phone icon, 100 and 101 share the first coloured image, 230 gives coloured
     * action 22 and 31 gives the not-found icon. The lock shows with no stored hour and with a
     * different hour, where (hour + 1) % 24 wraps 23 to 0. It hides only when the stored hour
     * equals the current one.
     */
    @Test
    public void iconBandsAndTheLockHour() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(R.drawable.ic_phone_24, IconUtils.iconResIdForIndex(0));
        assertEquals(2131230906, IconUtils.iconResIdForIndex(24));
        assertEquals(R.drawable.ic_image_colored_1, IconUtils.iconResIdForIndex(100));
        assertEquals(R.drawable.ic_image_colored_1, IconUtils.iconResIdForIndex(101));
        assertEquals(R.drawable.ic_action_colored_22, IconUtils.iconResIdForIndex(230));
        assertEquals(R.drawable.ic_icon_not_found, IconUtils.iconResIdForIndex(31));
        assertTrue(IconUtils.shouldShowLock(context));
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        context.getSharedPreferences("lock", Context.MODE_PRIVATE).edit().putInt("date_lock_theme", (hour + 1) % 24).commit();
        assertTrue(IconUtils.shouldShowLock(context));
        context.getSharedPreferences("lock", Context.MODE_PRIVATE).edit().putInt("date_lock_theme", hour).commit();
        assertFalse(IconUtils.shouldShowLock(context));
    }
}
