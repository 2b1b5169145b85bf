package nu.taltatia.bar.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

/** A list entry whose row shows the chosen entry beside the title. */
public class WidgetListPreference extends ListPreference {
    public WidgetListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The summary provider shows the chosen entry on the row.
        setSummaryProvider(SimpleSummaryProvider.getInstance());
    }

    /** Refreshes the row. */
    public void refresh() {
        // Rebinds the row so a value set in code shows at once.
        notifyChanged();
    }
}
