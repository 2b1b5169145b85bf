/*
 * Shows a 0 to 10 seek bar whose value lives under "vibrateInt" in the "app" preferences, not
 * under its own key, with 4 when unset.
 */
package nu.taltatia.bar.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

import androidx.preference.SeekBarPreference;

/** The vibration strength, kept as "vibrateInt" in the "app" preferences. */
public class VibratePreference extends SeekBarPreference {
    public VibratePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPersistent(false);
        setMax(10);
        setShowSeekBarValue(true);
        setValue(prefs().getInt("vibrateInt", 4));
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    @Override
    public boolean callChangeListener(Object newValue) {
        // Saves before the change listener runs, so the value is stored even when a listener
        // rejects the change.
        prefs().edit().putInt("vibrateInt", (Integer) newValue).apply();
        return super.callChangeListener(newValue);
    }
}
