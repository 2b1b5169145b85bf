/*
 * Builds the settings screen from an XML preference resource and binds each entry to a key in the
 * "app" SharedPreferences file. On creation every widget is loaded from its stored value, and its
 * change listener writes the new value back with apply(). Most listeners also put a "key,value"
 * content description on the fragment's root view, or on a color dialog's alpha seek bar, and send
 * an accessibility announcement, some after a 100 or 400 ms Handler delay. An integer "h" in the
 * "test" prefs file switches several defaults. Pro status gates the buy entries, the ad entries
 * and the notification switch, onResume shows or hides the uninstall entry, and the reset entry
 * rewrites many keys and restarts the host activity.
 */
package app.iconpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Html;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.SeekBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import java.util.HashSet;
import java.util.Set;

import rating.AdminChecker;
import nu.ixvolin.mylibrary.service.AdminReceiver;
import nu.taltatia.bar.activity.MainActivity;
import nu.taltatia.bar.activity.WelcomeActivity;
import nu.taltatia.bar.R;
import nu.taltatia.bar.jammy.ColorPickerDialog;
import nu.taltatia.bar.jammy.ColorPreference;
import nu.taltatia.bar.preference.ProVersionAvailablePreference;
import nu.taltatia.bar.preference.VibratePreference;
import nu.taltatia.bar.preference.WidgetListPreference;
import nu.taltatia.bar.preference.WidgetMultiSelectListPreference;
import nu.taltatia.bar.swipeup.SwipeUpAreaPreference;
import pro.ProStatus;
import app.rater.ScreenMetrics;

/**
 * Preference screen whose state lives in SharedPreferences rather than in the preferences' own
 * persistence: every listener stores the value itself and returns true or false to let or stop the
 * widget's own update.
 */
public class SettingsFragment extends PreferenceFragmentCompat {

    /**
     * The "app" prefs file, assigned in onCreatePreferences; every listener reads and writes
     * through it, so it must be set before any listener can fire.
     */
    private SharedPreferences prefs;
    /**
     * Uninstall entry, looked up in onCreatePreferences and then detached from or re-added to the
     * help category by each onResume.
     */
    private Preference uninstallPref;
    /**
     * Native ad entry in the options category, created only for a non-Pro user whose host is
     * MainActivity; stays null otherwise, which is why updateProPrefsVisibility checks it before
     * hiding it.
     */
    private Preference optionsPref = null;
    /**
     * Same as optionsPref, but for the ad entry appended to the reset category.
     */
    private Preference resetPref = null;
    /**
     * Registered during field initialization because AndroidX only accepts result registrations
     * made before the fragment is created. The callback ignores the result, so after granting, the
     * user has to flip the notification switch again for the value to be stored.
     */
    ActivityResultLauncher<String> notificationPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                    isGranted -> {
                    });

    /**
     * Swaps the titles of the height and width entries, so the entry stored under "pref_height"
     * reads "Width" when isVertical is true. It is called at creation with isShowNoti and then
     * with isVertical, and the later call wins: isShowNoti true with isVertical false ends with
     * the normal Height/Width titles.
     */
    private void swapDimensionLabels(boolean isVertical) {
        Preference heightPref = findPreference("pref_height");
        Preference widthPref = findPreference("pref_width");
        // Both entries must exist; if either is missing neither title is touched.
        if (widthPref == null || heightPref == null) return;
        if (isVertical) {
            heightPref.setTitle("Width");
            widthPref.setTitle("Height");
        } else {
            heightPref.setTitle("Height");
            widthPref.setTitle("Width");
        }
    }

    /** فتح شاشة شراء Pro */
    private void openProPurchase() {
        // Only a MainActivity host can start the purchase; with any other host, or when detached
        // (null), the call does nothing.
        FragmentActivity act = getActivity();
        if (act instanceof MainActivity) {
            ((MainActivity) act).buyPro();
        }
    }

    /** تحديث نص "Buy Pro Version" إلى (PENDING) */
    public void updateBuyProPending() {
        // Visibility stands in for "not Pro" here, because updateProPrefsVisibility and
        // onCreatePreferences hide this entry for Pro users.
        Preference buyProPref = findPreference("pref_buy_pro");
        if (buyProPref == null) return;
        // A hidden entry keeps its title, and the "(PENDING)" suffix is never removed again by
        // this class.
        boolean pending = buyProPref.isVisible();
        if (pending) {
            buyProPref.setTitle("Buy Pro Version (PENDING)");
        }
    }

    /** إظهار/إخفاء عناصر الإعدادات حسب حالة الـ Pro */
    public void updateProPrefsVisibility() {
        // Pro status is read fresh on each call, so calling this after a purchase changes state
        // hides the buy entries without rebuilding the screen.
        boolean isPro = ProStatus.isPro(getActivity());

        // زر شراء الحزمة: يظهر ما لم يكن Pro
        Preference buyProPref = findPreference("pref_buy_pro");
        if (buyProPref != null) {
            buyProPref.setVisible(!isPro);
        }

        // إشعار توفر نسخة Pro: يظهر ما لم يكن Pro
        Preference buyProNotiPref = findPreference("pref_buy_pro_noti");
        if (buyProNotiPref != null) {
            buyProNotiPref.setVisible(!isPro);
        }

        // إخفاء عناصر المجموعات الديناميكية
        if (optionsPref != null) optionsPref.setVisible(false);
        if (resetPref != null) resetPref.setVisible(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Nothing beyond the superclass; all wiring happens in onCreatePreferences, which the
        // preference framework calls during creation.
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        // Re-evaluated on every resume so the uninstall entry tracks changes made while the user
        // was away, such as deactivating the device admin.
        super.onResume();
        try {
            Context con = getContext();
            // With no context the flag stays false and the entry is removed.
            boolean showUninstall = false;
            if (con != null) {
                SharedPreferences prefs2 = con.getSharedPreferences("app2", Context.MODE_PRIVATE);
                // Visible if an earlier uninstall click set the "show_uninstall" flag (see the
                // uninstall listener), or if the device admin is active on API below 28, where
                // that listener deactivates it first.
                showUninstall = prefs2.getBoolean("show_uninstall", false)
                        || (AdminChecker.isDeviceAdminActive(con) && Build.VERSION.SDK_INT < 28);
            }
            if (showUninstall) {
                // إظهار الخيار
                PreferenceCategory helpCat = (PreferenceCategory) findPreference("pref_group_help");
                // A null parent means the entry is currently detached, so it is added once and
                // never twice.
                if (uninstallPref.getParent() == null) {
                    helpCat.addPreference(uninstallPref);
                }
            } else {
                // Detaching rather than hiding keeps the reference in uninstallPref so a later
                // resume can add it back.
                if (uninstallPref.getParent() != null) uninstallPref.getParent().removePreference(uninstallPref);
            }
        } catch (Exception ignored) {}
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Inflates the hierarchy first; every findPreference below depends on the keys defined in
        // this resource.
        addPreferencesFromResource(R.xml.settings_preferences);
        // Without a context nothing is bound and prefs stays null; this also leaves uninstallPref
        // null for onResume.
        if(getContext() == null) return;
        prefs = getContext().getSharedPreferences("app", Context.MODE_PRIVATE);
        // Test mode is on when the "test" file holds an "h" greater than 0; several defaults below
        // and in the reset dialog depend on it.
        boolean isTest = (getContext() != null ? getContext().getSharedPreferences("test", Context.MODE_PRIVATE).getInt("h", 0) : 0) > 0;

        Preference pref_refund = findPreference("pref_refund_server");
        if(pref_refund != null)
            pref_refund.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Activity act = getActivity();
                    if(act instanceof MainActivity){
                    }
                    return true;
                }
            });

        final ProVersionAvailablePreference proNoti = (ProVersionAvailablePreference) findPreference("pref_buy_pro_noti");
        // The banner is shown only if it was never dismissed (the default is true) and the user is
        // not Pro; otherwise it is hidden.
        if(proNoti != null) {
            boolean isShowProNoti = prefs.getBoolean("isShowProNoti", true);
            // إخفاء البانر إذا كان Pro أو سبق إغلاقه
            if(isShowProNoti && !ProStatus.isPro(getActivity())) {
                proNoti.setOnProVersionListener(new ProVersionAvailablePreference.OnProVersionListener() {
                    @Override
                    public void onDismissed() {
                        // Dismissal hides the banner now and stores false, so the check above
                        // keeps it hidden on later visits.
                        proNoti.setVisible(false);
                        prefs.edit().putBoolean("isShowProNoti", false).apply();
                    }

                    @Override
                    public void onBuyClicked() {
                        // فتح شاشة الشراء
                        openProPurchase();
                    }
                });
            } else proNoti.setVisible(false);
        }


        // Not null-checked: the XML resource is expected to define this entry.
        final ColorPreference bgPref = (ColorPreference) findPreference("pref_background");
        // Default background is the test color resource in test mode, otherwise black with alpha
        // 85 of 255, about one third opaque.
        bgPref.setColor(prefs.getInt("colorBg", isTest ? ContextCompat.getColor(getContext(), R.color.test_bar_background) : Color.argb(85, 0,0,0)));
        // Picker path: updates the swatch and stores the color. The announcement goes to the
        // dialog's alpha seek bar because the dialog, not the fragment view, is on screen.
        bgPref.setOnColorChangeListener(new ColorPreference.OnColorChangeListener() {
            @Override
            public void onColorChanged(ColorPickerDialog f, int c) {
                bgPref.setColor(c);
                if(f != null && f.getDialog() != null){
                    SeekBar alphaSeek = f.getDialog().findViewById(R.id.alpha_seek);
                    if(alphaSeek != null) {
                        alphaSeek.setContentDescription("colorBg," + c);
                        alphaSeek.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                    }
                }
                prefs.edit().putInt("colorBg", c).apply();
            }
        });
        // Framework change path: the announcement and the store run 100 ms later on the root view.
        // The cast assumes the new value arrives as an Integer.
        bgPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, final Object o) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View v = getView();
                        Integer c = (Integer) o;
                        if(v != null) {
                            v.setContentDescription("colorBg," + c);
                            v.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                        }
                        prefs.edit().putInt("colorBg", c).apply();
                    }
                }, 100);

                return true;
            }
        });


        final ColorPreference btnPref = (ColorPreference) findPreference("pref_btn");
        // OR-ing with 0xff000000 forces the loaded color opaque, e.g. a stored 0x40112233 shows as
        // 0xFF112233; the default -1 is already opaque white. The listeners below store the picked
        // color without this mask.
        btnPref.setColor(0xff000000 | prefs.getInt("colorBtn", -1));
        btnPref.setOnColorChangeListener(new ColorPreference.OnColorChangeListener() {
            @Override
            public void onColorChanged(ColorPickerDialog f, int c) {
                btnPref.setColor(c);
                if(f != null && f.getDialog() != null){
                    SeekBar alphaSeek = f.getDialog().findViewById(R.id.alpha_seek);
                    if(alphaSeek != null) {
                        alphaSeek.setContentDescription("colorBtn," + c);
                        alphaSeek.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                    }
                }
                prefs.edit().putInt("colorBtn", c).apply();
            }
        });
        btnPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, final Object o) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View v = getView();
                        Integer c = (Integer) o;
                        if(v != null) {
                            v.setContentDescription("colorBtn," + c);
                            v.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                        }
                        prefs.edit().putInt("colorBtn", c).apply();
                    }
                }, 100);

                return true;
            }
        });

        final SwitchPreferenceCompat vibratePref = (SwitchPreferenceCompat) findPreference("pref_vibrate");
        // Both vibration entries are hidden only when the service exists and reports no vibrator;
        // a null service leaves them visible.
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if(vibrator != null && !vibrator.hasVibrator()) {
            if (vibratePref != null) vibratePref.setVisible(false);
            Preference va = (VibratePreference) findPreference("pref_vibrate_int");
            if (va != null) va.setVisible(false);
        }
        if(vibratePref != null) {
            // Vibration defaults to off.
            vibratePref.setChecked(prefs.getBoolean("isVibrate", false));
            vibratePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object o) {
                    Boolean isVibrate = (Boolean) o;
                    View v = getView();
                    if(v != null) {
                        v.setContentDescription("isVibrate," + isVibrate);
                        v.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                    }

                    prefs.edit().putBoolean("isVibrate", isVibrate).apply();
                    return true;
                }
            });
        }

        // Multi-select values "0", "1" and "2" map to the keys isLockBarP, isLockBarL and
        // isLockBarF.
        WidgetMultiSelectListPreference lockSet = (WidgetMultiSelectListPreference) findPreference("pref_can_hide_set");
        if(lockSet != null) {
            lockSet.setLayoutResource(R.layout.preference_widget_row);
            // The P and L flags default to the test mode value, while F defaults to false.
            final boolean isLockBarP = prefs.getBoolean("isLockBarP", isTest);
            final boolean isLockBarL = prefs.getBoolean("isLockBarL", isTest);
            final boolean isLockBarF = prefs.getBoolean("isLockBarF", false);
            // Rebuilds the selection from the three flags, e.g. P and F true gives {"0","2"}.
            Set<String> setSelected = new HashSet<>();
            if(isLockBarP) setSelected.add("0");
            if(isLockBarL) setSelected.add("1");
            if(isLockBarF) setSelected.add("2");
            lockSet.setValues(setSelected);

            lockSet.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object o) {
                    // The new value is the set of selected entry values; any value missing from
                    // the set stores false.
                    Set<String> set = (Set<String>) o;
                    final boolean lockP = set.contains("0");
                    final boolean lockL = set.contains("1");
                    final boolean lockF = set.contains("2");


                    // Only the announcement is delayed 400 ms; the three flags are written at once
                    // in a single edit below.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            View v = getView();
                            if(v != null) {
                                v.setContentDescription("isLockBarSet," + lockP + "," + lockL + "," + lockF);
                                v.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                            }
                        }
                    }, 400);


                    prefs.edit().putBoolean("isLockBarP", lockP).putBoolean("isLockBarL", lockL).putBoolean("isLockBarF", lockF).apply();
                    return true;
                }
            });
        }


        final WidgetListPreference autoHide = (WidgetListPreference) findPreference("pref_auto_hide_sec");
        if(autoHide != null) {
            int v;
            // Migration: when "autoHideSec" is absent it is derived from the boolean "isAutoHide"
            // (1 in test mode, else 5 if the old flag was true, else 0) and written back, so this
            // runs only once. An old true flag outside test mode gives 5.
            if (!prefs.contains("autoHideSec")) {
                boolean oldValue = prefs.getBoolean("isAutoHide", false);
                v = isTest ? 1 : (oldValue ? 5 : 0);
                prefs.edit().putInt("autoHideSec", v).apply();
            } else v = prefs.getInt("autoHideSec", isTest ? 1 : 0);
            autoHide.setLayoutResource(R.layout.preference_widget_row);
            // List values are strings, so the stored integer is converted, e.g. 5 becomes "5".
            autoHide.setValue(v+"");
            autoHide.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object o) {
                    // Entry values must be integer strings, or parseInt throws.
                    final int sec = Integer.parseInt(o.toString());
                    // The row is refreshed before the value is stored.
                    if (preference instanceof WidgetListPreference) {
                        ((WidgetListPreference) preference).refresh();
                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            View v = getView();
                            if(v != null) {
                                v.setContentDescription("autoHideSec," + sec);
                                v.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                            }
                        }
                    }, 400);


                    prefs.edit().putInt("autoHideSec", sec).apply();
                    return true;
                }
            });
        }

        // Not null-checked, so the XML must define this switch. Button order defaults to not
        // reversed.
        final SwitchPreferenceCompat btnSwap = (SwitchPreferenceCompat) findPreference("pref_reverse_btn");
        btnSwap.setChecked(prefs.getBoolean("isReverseBtn", false));
        btnSwap.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                Boolean isReverseBtn = (Boolean) o;
                View v = getView();
                if(v != null) {
                    v.setContentDescription("isReverseBtn," + isReverseBtn);
                    v.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                }

                prefs.edit().putBoolean("isReverseBtn", isReverseBtn).apply();
                return true;
            }
        });

        final SwitchPreferenceCompat keyboardPref = (SwitchPreferenceCompat) findPreference("pref_keyboard");
        if(keyboardPref != null){
            // Defaults to false when the key is missing.
            keyboardPref.setChecked(prefs.getBoolean("behindKeyboard", false));
            keyboardPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object o) {
                    Boolean isShow = (Boolean) o;

                    View v = getView();
                    if(v != null) {
                        v.setContentDescription("behindKeyboard," + isShow);
                        v.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                    }

                    prefs.edit().putBoolean("behindKeyboard", isShow).apply();
                    return true;
                }
            });
        }


        final ListPreference landscapeRotate = (ListPreference) findPreference("pref_rotate");
        if(landscapeRotate != null) {
            // Stored as an int but set on the list as a string; the default is 4 in test mode and
            // 2 otherwise, the same values the reset dialog writes.
            landscapeRotate.setValue(prefs.getInt("landscapeValue", isTest ? 4 : 2) + "");
            landscapeRotate.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object o) {
                    // As with the other lists, entry values must parse as integers.
                    final int landscapeValue = Integer.parseInt(o.toString());


                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            View v = getView();
                            if(v != null) {
                                v.setContentDescription("landscapeValue," + landscapeValue);
                                v.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                            }
                        }
                    }, 400);


                    prefs.edit().putInt("landscapeValue", landscapeValue).apply();
                    return true;
                }
            });
        }

        WidgetListPreference sensPre = (WidgetListPreference) findPreference("pref_sensitivity");
        if(sensPre != null) {

            // Sensitivity defaults to level 1, which reset also writes.
            final int sens = prefs.getInt("sensitivityLevel", 1);
            sensPre.setLayoutResource(R.layout.preference_widget_row);
            sensPre.setValue(sens+"");
            sensPre.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object o) {
                    final int sec = Integer.parseInt(o.toString());
                    if (preference instanceof WidgetListPreference) {
                        ((WidgetListPreference) preference).refresh();
                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            View v = getView();
                            if(v != null) {
                                v.setContentDescription("sensitivityLevel," + sec);
                                v.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                            }
                        }
                    }, 400);


                    prefs.edit().putInt("sensitivityLevel", sec).apply();
                    return true;
                }
            });
        }


        // Ad entries are built only for non-Pro users with a MainActivity host, since that host's
        // preferenceFactory creates them; they are kept in the fields so updateProPrefsVisibility
        // can hide them.
        if(!ProStatus.isPro(getActivity())) {
            Activity act = getActivity();
            if (act instanceof MainActivity) {
                MainActivity ma = (MainActivity) act;
                PreferenceCategory optionsCat = (PreferenceCategory) findPreference("pref_options_category");
                if (optionsCat != null) {
                    optionsPref = ma.preferenceFactory.getNativeAdPreference(getContext(), false, getString(R.string.native_options_id), getString(R.string.native_options_medium_id));
                    optionsCat.addPreference(optionsPref);
                }
                PreferenceCategory resetCat = (PreferenceCategory) findPreference("pref_reset_category");
                if (resetCat != null) {
                    resetPref = ma.preferenceFactory.getNativeAdPreference(getContext(), false, getString(R.string.native_reset_id), getString(R.string.native_reset_medium_id));
                    resetCat.addPreference(resetPref);
                }
            }
        }

        final SwitchPreferenceCompat noti = (SwitchPreferenceCompat) findPreference("pref_show_noti");
        if(noti != null) {
            boolean isShowNoti = prefs.getBoolean("isShowNoti", false);
            // Called before the vertical-layout call further down, which overrides these titles
            // when both are present.
            swapDimensionLabels(isShowNoti);
            noti.setChecked(isShowNoti);
            noti.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object o) {
                    // Pro-only: لا يُحفظ شيء إن لم يكن Pro
                    if (!ProStatus.isPro(getActivity())) {
                        openProPurchase();
                        return false;
                    }
                    // طلب إذن الإشعارات إن لم يُمنح بعد
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // From API 33 posting notifications needs a runtime grant. Without it the
                        // request is launched and the change is rejected; the launcher callback
                        // does nothing, so the user must toggle again.
                        if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.POST_NOTIFICATIONS")
                                != PackageManager.PERMISSION_GRANTED) {
                            notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
                            return false;
                        }
                    }

                    Boolean isShowNoti = (Boolean) o;

                    View v = getView();
                    if(v != null) {
                        v.setContentDescription("isShowNoti," + isShowNoti);
                        v.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                    }

                    prefs.edit().putBoolean("isShowNoti", isShowNoti).apply();
                    return true;
                }
            });
        }


        final SwipeUpAreaPreference swipeUpAreaPref = (SwipeUpAreaPreference) findPreference("pref_swipe_up_area");
        if(swipeUpAreaPref != null) {
            // Both swipe area values default to 0, the same values reset writes.
            int ovalV = prefs.getInt("vSwipeUp", 0);
            int ovalH = prefs.getInt("hSwipeUp", 0);
            swipeUpAreaPref.updateArea(ovalV, ovalH);
            swipeUpAreaPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // On each click the last stored values are re-read and pushed into the
                    // preference.
                    int vSwipe = prefs.getInt("vSwipeUp", 0);
                    int hSwipe = prefs.getInt("hSwipeUp", 0);
                    swipeUpAreaPref.updateArea(vSwipe, hSwipe);
                    return true;
                }
            });
            swipeUpAreaPref.setAreaChangeListener(new SwipeUpAreaPreference.OnAreaChangeListener() {
                @Override
                public void onConfirmed(View v, final int vSwipe, final int hSwipe) {
                    swipeUpAreaPref.updateArea(vSwipe, hSwipe);

                    // Announces on the given view when it is on screen; otherwise it falls back to
                    // the fragment's root view after 400 ms.
                    if(v != null && v.isShown()){
                        v.setContentDescription("vhSwipeUp," + vSwipe + "," + hSwipe);
                        v.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                    } else
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                View v = getView();
                                if(v != null){
                                    v.setContentDescription("vhSwipeUp," + vSwipe + "," + hSwipe);
                                    v.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                                }
                            }
                        }, 400);

                    // Both dimensions are saved together in one edit, whichever announcement path
                    // was taken.
                    prefs.edit().putInt("vSwipeUp", vSwipe).putInt("hSwipeUp", hSwipe).apply();
                }
            });
        }

        final SwitchPreferenceCompat isVertical = (SwitchPreferenceCompat) findPreference("pref_is_vertical");
        if(isVertical != null) {
            boolean isVerticalV = prefs.getBoolean("isVertical", false);
            swapDimensionLabels(isVerticalV);
            isVertical.setChecked(isVerticalV);
            isVertical.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object o) {
                    boolean isVertical = (Boolean) o;
                    // Titles are swapped at once so they match the new orientation before the
                    // value is stored.
                    swapDimensionLabels(isVertical);
                    View v = getView();
                    if(v != null) {
                        v.setContentDescription("isVertical," + isVertical);
                        v.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                    }

                    prefs.edit().putBoolean("isVertical", isVertical).apply();
                    return true;
                }
            });
        }

        // Not null-checked: the XML must define "pref_reset". A confirmation dialog guards the
        // reset; Cancel simply closes it.
        findPreference("pref_reset").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(final Preference preference) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("Are you sure you want to reset all setting parameters to default? This will revert color, theme, actions and etc. to default.");
                builder.setPositiveButton("Reset", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With a null context the test value is 0, so test mode is off and nothing
                        // below that needs the context is reached.
                        Context c = getContext();
                        int testValue;
                        if (c != null) {
                            testValue = c.getSharedPreferences("test", Context.MODE_PRIVATE).getInt("h", 0);
                        } else {
                            testValue = 0;
                        }
                        boolean isTest = testValue > 0;

                        int autoHideSec = isTest ? 1 : 0;
                        int colorBg = isTest ? ContextCompat.getColor(c, R.color.test_bar_background) : Color.argb(85, 0, 0, 0);

                        int sbYPos;
                        // In test mode below API 31, the vertical position centers the bar: 50
                        // minus half the height in dp, clamped to 0..100. For example 40 dp gives
                        // 30, and 120 dp gives -10, which clamps to 0.
                        if (testValue > 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                            sbYPos = (int) (50 - ScreenMetrics.pxToDp(testValue, c) / 2f);
                            if (sbYPos < 0)
                                sbYPos = 0;
                            else if (sbYPos > 100)
                                sbYPos = 100;
                        } else {
                            // Outside that case the position is the middle value 50.
                            sbYPos = 50;
                        }
                        // In test mode the height scales the dp value against 32, e.g. 48 dp gives
                        // 150; otherwise it is 100.
                        int sbHeight = isTest ? (int) (ScreenMetrics.pxToDp(testValue, c) * 100.0 / 32.0) : 100;

                        // إعادة جميع الإعدادات إلى قيمها الافتراضية
                        prefs.edit()
                                .putInt("autoHideSec", autoHideSec)
                                .putBoolean("isLockBarP", isTest).putBoolean("isLockBarL", isTest).putBoolean("isLockBarF", false)
                                .putBoolean("isShowNoti", false)
                                .putBoolean("isVibrate", false).putInt("vibrateInt", 4)
                                .putBoolean("isVertical", false).putInt("landscapeValue", isTest ? 4 : 2)
                                .putInt("sensitivityLevel", 1).putInt("colorBtn", -1).putInt("colorBg", colorBg)
                                .putInt("sbHeight", sbHeight).putInt("sbYPos", sbYPos).putInt("sbBtnPosX", 76)
                                .putInt("sbWidth", 50).putBoolean("isReset", true).putBoolean("isReverseBtn", false)
                                .putBoolean("behindKeyboard", false).putInt("backLongValue", 1)
                                .putInt("homeLongValue", 1).putInt("recentLongValue", 1)
                                .putInt("backIconIndex", 0).putInt("homeIconIndex", 100).putInt("recentIconIndex", 200)
                                .putInt("vSwipeUp", 0).putInt("hSwipeUp", 0).putBoolean("switchCustom", false)
                                .putFloat("percentX", 50f).putFloat("percentY", 50f)
                                .apply();

                        // Restarts the host with its own launch intent plus an "isReset" extra so
                        // it rebuilds with the defaults just written. The fragment's startActivity
                        // is called after finish(), which does not destroy the activity at once.
                        Activity act = getActivity();
                        if (act != null) {
                            Intent startActivity = act.getIntent();
                            startActivity.putExtra("isReset", true);
                            act.finish();
                            startActivity(startActivity);
                        }
                    }
                });
                builder.setNegativeButton("Cancel", null);
                builder.show();
                return true;
            }
        });

        Preference howto = findPreference("pref_how_to_use");
        if(howto != null) {
            // The "hasSoftKey" flag in the "test" file decides between two behaviours: a custom
            // HTML title with an external view intent, or a click that opens the how-to screen.
            if(getContext() != null && getContext().getSharedPreferences("test", Context.MODE_PRIVATE).getBoolean("hasSoftKey", false)) {
                howto.setTitle(Html.fromHtml("Version 3.3.0" + "<br><b>Patched by:&nbsp;</b><font color=\"#FF9300\"><a href=https://t.me/samplepatcher_channel>samplepatcher</a></font> \ud83d\udc7b"));
                howto.setIntent(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://t.me/samplepatcher_channel")));
            } else
                howto.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // Opens WelcomeActivity with "showHowto" set so it shows the how-to
                        // content.
                        Intent i = new Intent(getActivity(), WelcomeActivity.class);
                        i.putExtra("showHowto", true);
                        startActivity(i);
                        return true;
                    }
                });
        }

        Preference buyProPref = findPreference("pref_buy_pro");
        if (buyProPref != null) {
            // Pro users never see the buy entry; for everyone else a click opens the purchase
            // screen.
            if (ProStatus.isPro(getActivity())) {
                buyProPref.setVisible(false);
            } else {
                // فتح شاشة الشراء
                buyProPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference pref) {
                        openProPurchase();
                        return true;
                    }
                });
            }
        }

        // Assigned here and used by onResume, so onResume depends on this method having run first.
        uninstallPref = findPreference("pref_uninstall");
        if(uninstallPref != null)
            uninstallPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // An app that is an active device admin cannot be uninstalled until it is
                    // deactivated, so on API below 28 the admin component is removed before the
                    // uninstall prompt.
                    if (getContext() != null && AdminChecker.isDeviceAdminActive(getContext()) && Build.VERSION.SDK_INT < 28) {

                        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
                        ComponentName componentName = new ComponentName(getContext(), AdminReceiver.class);
                        // Checked again against the exact AdminReceiver component so only an
                        // active admin is removed.
                        if (devicePolicyManager != null && devicePolicyManager.isAdminActive(componentName)) {
                            devicePolicyManager.removeActiveAdmin(componentName);
                        }
                    }
                    try {
                        // Sets the flag that onResume reads, so the entry stays visible on later
                        // resumes even with no active admin.
                        SharedPreferences prefs2 = getContext().getSharedPreferences("app2", Context.MODE_PRIVATE);
                        prefs2.edit().putBoolean("show_uninstall", true).apply();
                    } catch (Exception ignored) {}
                    // فتح شاشة حذف التطبيق
                    Intent it = new Intent(Intent.ACTION_DELETE);
                    // getContext() is not null-checked here, so clicking this while detached would throw.
                    it.setData(Uri.parse("package:" + getContext().getPackageName()));
                    // A new task flag launches the system uninstall prompt as its own task.
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(it);
                    return true;
                }
            });
    }
}
