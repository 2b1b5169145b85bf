/*
 * Walks the user through two grants, drawing over other apps and the accessibility service, with
 * one button for each. The overlay button opens the system overlay screen and starts
 * CheckOverAppService; the accessibility button starts CheckPermissionService when
 * checkAccessibilityEnabled returns false. onResume rechecks both grants each time the screen
 * returns and disables a button once its grant is held. With both grants held and no "showHowto"
 * extra, it moves on to MainActivity and finishes.
 */
package nu.taltatia.bar.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import nu.taltatia.bar.R;
import nu.taltatia.bar.service.CheckOverAppService;
import nu.taltatia.bar.service.CheckPermissionService;
import nu.taltatia.bar.service.NavigationBarService;
import rating.AdminChecker;

/**
 * First run: allow drawing over apps, then enable the accessibility service; with both granted it
 * goes on to MainActivity. With "showHowto" it also shows how to use the bar.
 */
public class WelcomeActivity extends AppCompatActivity {
    private boolean showHowto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        showHowto = getIntent().getBooleanExtra("showHowto", false);
        findViewById(R.id.text_howto).setVisibility(showHowto ? View.VISIBLE : View.GONE);
        findViewById(R.id.button_overlay).setOnClickListener(v -> {
            // The package: URI opens the overlay setting for this app directly instead of the list
            // of all apps.
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
            startService(new Intent(this, CheckOverAppService.class));
        });
        findViewById(R.id.button_accessibility).setOnClickListener(v -> {
            if (!AdminChecker.checkAccessibilityEnabled(this, getPackageName(), NavigationBarService.class.getName(), R.style.AccessibilityDialogTheme, true)) {
                startService(new Intent(this, CheckPermissionService.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both grants are read again on every resume, since the user changes them on system
        // screens outside this activity.
        boolean overlay = Settings.canDrawOverlays(this);
        boolean accessibility = AdminChecker.isAccessibilityServiceEnabled(this, getPackageName());
        findViewById(R.id.button_overlay).setEnabled(!overlay);
        findViewById(R.id.button_accessibility).setEnabled(!accessibility);
        // With "showHowto" the screen stays open even when both grants are held, so the how-to
        // text can be read.
        if (overlay && accessibility && !showHowto) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
