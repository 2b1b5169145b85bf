/*
 * Builds the tabbed main screen from a ViewPager and MainPagerAdapter, runs the rating check, and
 * opens WelcomeActivity while the accessibility service is not enabled. buyPro and requestUnlock
 * are public entry points. buyPro reports the purchase answer to whichever SettingsFragment the
 * fragment manager holds. requestUnlock shows an interstitial and records its dismissal in the
 * "lock" preferences.
 */
package nu.taltatia.bar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.Calendar;

import com.google.android.gms.ads.FullScreenContentCallback;
import ads.AdHelper;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import app.iconpicker.SettingsFragment;
import app.rater.AppRater;
import app.style.MainPagerAdapter;
import billing.Billing;
import nu.taltatia.bar.R;
import pro.ProStatus;
import rating.AdminChecker;

/** The app's start: the Settings, Action and Themes tabs. */
public class MainActivity extends AppCompatActivity {
    public final AdHelper preferenceFactory = new AdHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
        AppRater.shouldShowRateDialog(this);
        // Checked on every creation, so until the service is enabled WelcomeActivity opens on top
        // of this screen each time.
        if (!AdminChecker.isAccessibilityServiceEnabled(this, getPackageName())) {
            startActivity(new Intent(this, WelcomeActivity.class));
        }
    }

    private SettingsFragment settingsFragment() {
        // Finds the Settings tab by type among the fragments the manager currently holds. It
        // returns null when none is attached, and buyPro then skips the update.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SettingsFragment) return (SettingsFragment) fragment;
        }
        return null;
    }

    /** Starts the Pro purchase; a pending or completed one shows on the Settings tab. */
    public void buyPro() {
        Billing.Purchase answer = ProStatus.buy(this);
        SettingsFragment settings = settingsFragment();
        if (settings == null) return;
        // A pending answer only updates the buy entry, and a completed one changes which Pro
        // preferences are visible. Any other answer changes nothing on screen.
        if (answer == Billing.Purchase.PENDING) {
            settings.updateBuyProPending();
        } else if (answer == Billing.Purchase.PURCHASED) {
            settings.updateProPrefsVisibility();
        }
    }

    /** Shows an ad; once it has been watched the themes stay unlocked for the current hour. */
    public void requestUnlock() {
        rating.AppRater.loadInterstitial(this, getString(R.string.unlock_interstitial_id), new AdLoadCallback() {
            @Override
            public void onAdLoaded(Object ad) {
                InterstitialAd interstitial = (InterstitialAd) ad;
                // Only the dismissal callback is set, so an ad that fails to show stores nothing
                // and leaves the themes locked.
                interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Stores the hour of day, 0 to 23, at dismissal; for example, closing the
                        // ad at 14:30 stores 14.
                        getSharedPreferences("lock", Context.MODE_PRIVATE).edit()
                                .putInt("date_lock_theme", Calendar.getInstance().get(Calendar.HOUR_OF_DAY)).apply();
                    }
                });
                interstitial.show(MainActivity.this);
            }
        });
    }
}
