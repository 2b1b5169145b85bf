/*
 * Draws a non-selectable Pro banner row and forwards its two buttons to an OnProVersionListener:
 * the buy button to onBuyClicked and the dismiss button to onDismissed. The listener is read at
 * click time, so it can be set or replaced after the row is bound. With no listener set, the
 * clicks do nothing.
 */
package nu.taltatia.bar.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import nu.taltatia.bar.R;

/** A banner that offers the Pro version, with a buy and a dismiss button. */
public class ProVersionAvailablePreference extends Preference {
    public interface OnProVersionListener {
        void onDismissed();

        void onBuyClicked();
    }

    private OnProVersionListener listener;

    public ProVersionAvailablePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.preference_pro_banner);
        // Not selectable, so a tap on the row outside the two buttons does nothing.
        setSelectable(false);
    }

    public void setOnProVersionListener(OnProVersionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.findViewById(R.id.button_pro_buy).setOnClickListener(v -> {
            if (listener != null) listener.onBuyClicked();
        });
        holder.findViewById(R.id.button_pro_dismiss).setOnClickListener(v -> {
            if (listener != null) listener.onDismissed();
        });
    }
}
