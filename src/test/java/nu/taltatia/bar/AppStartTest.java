/*
 * Start-up tests for MainActivity: the three tabs, the rating prompt counted over launches, the
 * redirect to WelcomeActivity that two polling services drive once accessibility or overlay
 * permission appears, and the buy entry answered by Billing. Billing's purchase answer is static,
 * so the @After hook puts it back to UNPAID.
 */
package nu.taltatia.bar;

import static nu.taltatia.bar.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.preference.Preference;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import app.iconpicker.ActionFragment;
import app.iconpicker.IconPickerFragment;
import app.iconpicker.SettingsFragment;
import billing.Billing;
import nu.taltatia.bar.activity.MainActivity;
import nu.taltatia.bar.activity.WelcomeActivity;
import nu.taltatia.bar.service.CheckOverAppService;
import nu.taltatia.bar.service.CheckPermissionService;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @After
    public void unpaid() {
        Billing.setAnswerForTest(Billing.Purchase.UNPAID);
    }

    /**
     * Tab titles are checked as the displayed uppercase strings; each position is then reached
     * through AppTestSupport.tab and must expose a known preference or view.
     */
    @Test
    public void opensOnThreeTabsThatShowTheirPages() {
        MainActivity activity = AppTestSupport.start();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("НАСТРОЙКИ", tabs.getTabAt(0).getText().toString());
        assertEquals("ТЕМЫ", tabs.getTabAt(2).getText().toString());
        assertNotNull(((SettingsFragment) AppTestSupport.tab(activity, 0)).findPreference("pref_reset"));
        assertNotNull(((ActionFragment) AppTestSupport.tab(activity, 1)).findPreference("backLongValue"));
        assertNotNull(((IconPickerFragment) AppTestSupport.tab(activity, 2)).getView().findViewById(R.id.icon40));
    }

    /**
     * Nine starts show no prompt and the tenth does. Its positive button opens the store listing
     * by ACTION_VIEW and sets "dontshowagain"; the loop skips other activities started on the way,
     * such as the welcome redirect.
     */
    @Test
    public void theTenthStartShowsTheRateDialog() {
        for (int i = 0; i < 9; i++) AppTestSupport.start();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        MainActivity activity = AppTestSupport.start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent store = shadowOf(activity).getNextStartedActivity();
        while (store != null && !Intent.ACTION_VIEW.equals(store.getAction())) store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=nu.taltatia.bar", store.getDataString());
        SharedPreferences rater = activity.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        assertTrue(rater.getBoolean("dontshowagain", false));

        // With the counter cleared, cancelling the tenth-start prompt resets "launch_count" to 0
        // without opting out, and the next start counts 1 again.
        rater.edit().clear().commit();
        for (int i = 0; i < 10; i++) AppTestSupport.start();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        assertEquals(0, rater.getLong("launch_count", -1));
        assertFalse(rater.getBoolean("dontshowagain", false));
        AppTestSupport.start();
        assertEquals(1, rater.getLong("launch_count", -1));
    }

    /**
     * Without the accessibility service the first start forwards to WelcomeActivity.
     * CheckPermissionService starts nothing during 1000 ms while the service is off, but within
     * 300 ms of it being enabled it opens WelcomeActivity.
     */
    @Test
    public void firstStartWithoutTheServiceGoesThroughWelcome() {
        MainActivity activity = AppTestSupport.start();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        CheckPermissionService service = Robolectric.buildService(CheckPermissionService.class).create().get();
        idle(1000);
        assertEquals(null, shadowOf(service).getNextStartedActivity());
        AppTestSupport.enableAccessibilityService();
        idle(300);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());

        // With overlays allowed, WelcomeActivity finishes at once and hands over to MainActivity,
        // which then starts nothing else.
        ShadowSettings.setCanDrawOverlays(true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(welcome.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        MainActivity again = AppTestSupport.start();
        assertEquals(null, shadowOf(again).getNextStartedActivity());

        // SDK_INT is forced to P so the overlay check runs; the finally block restores the static
        // field so later tests see the real level.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            ShadowSettings.setCanDrawOverlays(false);
            CheckOverAppService overlay = Robolectric.buildService(CheckOverAppService.class).create().get();
            idle(1000);
            assertEquals(null, shadowOf(overlay).getNextStartedActivity());
            ShadowSettings.setCanDrawOverlays(true);
            idle(300);
            assertEquals(WelcomeActivity.class.getName(), shadowOf(overlay).getNextStartedActivity().getComponent().getClassName());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /**
     * While UNPAID, clicking buy keeps the plain title and the entry visible, and the change
     * listener of the notification entry refuses true. A PENDING answer adds "(PENDING)" to the
     * title.
     */
    @Test
    public void buyingProAnswersUnpaidAndProEntriesStayClosed() {
        MainActivity activity = AppTestSupport.start();
        SettingsFragment settings = AppTestSupport.tab(activity, 0);
        Preference buy = settings.findPreference("pref_buy_pro");
        buy.performClick();
        assertEquals("Buy Pro Version", buy.getTitle().toString());
        assertTrue(buy.isVisible());
        assertFalse(settings.findPreference("pref_show_noti").callChangeListener(true));
        Billing.setAnswerForTest(Billing.Purchase.PENDING);
        buy.performClick();
        assertEquals("Buy Pro Version (PENDING)", buy.getTitle().toString());
    }
}
