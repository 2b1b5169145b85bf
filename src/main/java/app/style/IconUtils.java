/*
 * Maps numeric indexes to drawable icons and shows them on three image views. setIconsFromBase
 * offsets one base index by 0, 100 and 200, so each view takes the matching entry from one of the
 * three bands of iconResIdForIndex. setThreeIcons finds the views o_circle, button_full and
 * button_broken in a container and sets each view's image. shouldShowLock separately decides, from
 * a pro check and a stored hour, whether a lock applies.
 */
package app.style;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import nu.taltatia.bar.R;
import pro.ProStatus;

import java.util.Calendar;

public abstract class IconUtils {
    /**
     * Index bands: 0 to 30, 100 to 130 and 200 to 230. Indexes outside these go to the not-found
     * icon. Some indexes share an icon, such as 7 and 11.
     */
    public static int iconResIdForIndex(int index) {
        // Within a band the drawable numbers do not follow index order; for example, 105 maps to
        // colored_7 while 113 maps to colored_5. Changing a case therefore changes which picture a
        // stored index displays.
        switch (index) {
            case 0: return R.drawable.ic_phone_24;
            case 1: return R.drawable.ic_phone_25;
            case 2: return R.drawable.ic_phone_26;
            case 3: return R.drawable.ic_phone_27;
            case 4: return R.drawable.ic_phone_28;
            case 5: return R.drawable.ic_phone_29;
            case 6: return R.drawable.ic_phone_30;
            case 7: return R.drawable.ic_phone_31;
            case 8: return R.drawable.ic_phone_32;
            case 9: return R.drawable.ic_phone_33;
            case 10: return R.drawable.ic_phone_34;
            case 11: return R.drawable.ic_phone_31;
            // Index 12 breaks the phone series with a monetization icon, so the phone numbering
            // resumes at 35 on index 13.
            case 12: return R.drawable.ic_monetization_colored_24;
            case 13: return R.drawable.ic_phone_35;
            case 14: return R.drawable.ic_phone_36;
            case 15: return R.drawable.ic_phone_37;
            case 16: return R.drawable.ic_theme_back_16;
            case 17: return R.drawable.ic_theme_back_17;
            case 18: return R.drawable.ic_theme_back_18;
            case 19: return R.drawable.ic_theme_back_19;
            case 20: return R.drawable.ic_theme_back_20;
            case 21: return R.drawable.ic_theme_back_21;
            case 22: return R.drawable.ic_theme_back_22;
            case 23: return R.drawable.ic_theme_back_23;
            case 24: return R.drawable.ic_theme_back_24;
            case 25: return R.drawable.ic_theme_back_25;
            case 26: return R.drawable.ic_theme_back_26;
            case 27: return R.drawable.ic_theme_back_27;
            case 28: return R.drawable.ic_theme_back_28;
            case 29: return R.drawable.ic_theme_back_29;
            case 30: return R.drawable.ic_theme_back_30;


            // Index 100 has no body and falls through to 101, so both show ic_image_colored_1.
            case 100:
            case 101: return R.drawable.ic_image_colored_1;
            case 102: return R.drawable.ic_image_colored_2;
            case 103: return R.drawable.ic_image_colored_3;
            case 104: return R.drawable.ic_image_colored_4;
            case 105: return R.drawable.ic_image_colored_7;
            case 106: return R.drawable.ic_image_colored_8;
            case 107: return R.drawable.ic_image_colored_9;
            case 108: return R.drawable.ic_image_colored_10;
            case 109: return R.drawable.ic_image_colored_11;
            case 110: return R.drawable.ic_image_colored_12;
            case 111: return R.drawable.ic_image_colored_13;
            case 112: return R.drawable.ic_image_colored_14;
            case 113: return R.drawable.ic_image_colored_5;
            case 114: return R.drawable.ic_image_colored_6;
            case 115: return R.drawable.ic_image_colored_15;
            case 116: return R.drawable.ic_image_colored_23;
            case 117: return R.drawable.ic_image_colored_24;
            case 118: return R.drawable.ic_image_colored_25;
            case 119: return R.drawable.ic_image_colored_26;
            case 120: return R.drawable.ic_image_colored_27;
            case 121: return R.drawable.ic_image_colored_28;
            case 122: return R.drawable.ic_image_colored_29;
            case 123: return R.drawable.ic_image_colored_30;
            case 124: return R.drawable.ic_image_colored_16;
            case 125: return R.drawable.ic_image_colored_17;
            case 126: return R.drawable.ic_image_colored_18;
            case 127: return R.drawable.ic_image_colored_19;
            case 128: return R.drawable.ic_image_colored_20;
            case 129: return R.drawable.ic_image_colored_21;
            case 130: return R.drawable.ic_image_colored_22;

            case 200: return R.drawable.ic_action_colored_1;
            case 201: return R.drawable.ic_action_colored_2;
            case 202: return R.drawable.ic_action_colored_3;
            case 203: return R.drawable.ic_action_colored_4;
            case 204: return R.drawable.ic_action_colored_6;
            case 205: return R.drawable.ic_action_colored_7;
            case 206: return R.drawable.ic_action_colored_8;
            case 207: return R.drawable.ic_action_colored_9;
            case 208: return R.drawable.ic_action_colored_10;
            case 209: return R.drawable.ic_action_colored_11;
            case 210: return R.drawable.ic_action_colored_12;
            // Index 211 repeats the icon of 207, in the same way that 7 and 11 share one in the
            // first band.
            case 211: return R.drawable.ic_action_colored_9;
            case 212: return R.drawable.ic_action_colored_13;
            case 213: return R.drawable.ic_action_colored_5;
            case 214: return R.drawable.ic_action_colored_15;
            case 215: return R.drawable.ic_action_colored_14;
            case 216: return R.drawable.ic_action_colored_23;
            case 217: return R.drawable.ic_action_colored_24;
            case 218: return R.drawable.ic_action_colored_25;
            case 219: return R.drawable.ic_action_colored_26;
            case 220: return R.drawable.ic_action_colored_27;
            case 221: return R.drawable.ic_action_colored_28;
            case 222: return R.drawable.ic_action_colored_29;
            case 223: return R.drawable.ic_action_colored_30;
            case 224: return R.drawable.ic_action_colored_16;
            case 225: return R.drawable.ic_action_colored_17;
            case 226: return R.drawable.ic_action_colored_18;
            case 227: return R.drawable.ic_action_colored_19;
            case 228: return R.drawable.ic_action_colored_20;
            case 229: return R.drawable.ic_action_colored_21;
            case 230: return R.drawable.ic_action_colored_22;

            // Negative indexes, the gaps 31–99 and 131–199, and anything above 230 all land here.
            // As a result, a base above 30 passed to setIconsFromBase gives the not-found icon on
            // all three views.
            default: return R.drawable.ic_icon_not_found;
        }
    }

    public static boolean shouldShowLock(Context context){
        // Pro status short-circuits the check, so the stored hour is never read for pro users.
        if (ProStatus.isPro(context)) return false;
        else {
            SharedPreferences prefs = context.getSharedPreferences("lock", Context.MODE_PRIVATE);
            // When nothing is stored, -1 is returned, which never equals an hour of day, so the
            // lock shows.
            int lastLockedHour = prefs.getInt("date_lock_theme", -1);
            // Only the hour of day (0–23, default time zone) is compared. A value stored at 14:xx
            // therefore matches again at 14:xx on any later day.
            int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // The lock shows whenever the stored hour differs from the current one, and is hidden
            // only within the matching hour.
            return lastLockedHour != currentHour;
        }
    }

    public static void setIconsFromBase(View container, int baseId) {
        // Example: base 5 gives indexes 5, 105 and 205, which map to ic_phone_29,
        // ic_image_colored_7 and ic_action_colored_7.
        int firstId  = baseId;
        int secondId = baseId + 100;
        int thirdId  = baseId + 200;

        // Устанавливаем значения
        setThreeIcons(container, firstId, secondId, thirdId);
    }

    public static void setThreeIcons(View container, int firstIndex, int secondIndex, int thirdIndex) {
        // A null container or any missing view leaves all three images unchanged, so the icons are
        // set all together or not at all.
        if (container != null) {
            ImageView iconFirst = container.findViewById(R.id.o_circle);
            ImageView iconSecond = container.findViewById(R.id.button_full);
            ImageView iconThird  = container.findViewById(R.id.button_broken);

            if (iconFirst != null && iconSecond != null && iconThird != null) {
                iconFirst.setImageResource(IconUtils.iconResIdForIndex(firstIndex));
                iconSecond.setImageResource(IconUtils.iconResIdForIndex(secondIndex));
                iconThird.setImageResource(IconUtils.iconResIdForIndex(thirdIndex));
            }
        }
    }

}
