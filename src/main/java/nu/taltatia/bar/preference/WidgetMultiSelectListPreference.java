/*
 * Builds its summary from the chosen values, listing their entries in entry order joined by ", ".
 */
package nu.taltatia.bar.preference;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.preference.MultiSelectListPreference;

import java.util.ArrayList;
import java.util.List;

/** A multi-select entry whose row shows the chosen entries beside the title. */
public class WidgetMultiSelectListPreference extends MultiSelectListPreference {
    public WidgetMultiSelectListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CharSequence getSummary() {
        List<CharSequence> chosen = new ArrayList<>();
        CharSequence[] values = getEntryValues();
        // Walks the entry values by index, so each chosen value maps to the entry at the same
        // position. For example, values {a, b, c} with a and c chosen give "A, C"; nothing chosen
        // gives an empty string.
        for (int i = 0; i < values.length; i++) {
            if (getValues().contains(values[i].toString())) {
                chosen.add(getEntries()[i]);
            }
        }
        return TextUtils.join(", ", chosen);
    }
}
