/*
 * Shows a colour swatch in the preference row and, on click, opens a ColorPickerDialog seeded with
 * the current colour. The colour is not persisted: setColor stores it in the field and rebinds the
 * row. A picked colour goes first to the listener set by setOnColorChangeListener, then to the
 * framework change listener. The swatch changes only when setColor is called.
 */
package nu.taltatia.bar.jammy;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import nu.taltatia.bar.R;

/** A colour entry: its swatch shows the colour, a click opens ColorPickerDialog. */
public class ColorPreference extends Preference {
    public interface OnColorChangeListener {
        void onColorChanged(ColorPickerDialog dialog, int color);
    }

    private int color;
    private OnColorChangeListener listener;

    public ColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.preference_color_widget);
        setPersistent(false);
    }

    public void setColor(int color) {
        this.color = color;
        notifyChanged();
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.findViewById(R.id.color_swatch).setBackgroundColor(color);
    }

    @Override
    protected void onClick() {
        ColorPickerDialog dialog = ColorPickerDialog.newInstance(color);
        dialog.setOnPickedListener(this::onPicked);
        // The context must be a FragmentActivity or the cast fails. The tag is "color_" plus the
        // key, for example "color_colorBg".
        dialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "color_" + getKey());
    }

    private void onPicked(ColorPickerDialog dialog, int picked) {
        if (listener != null) {
            listener.onColorChanged(dialog, picked);
        }
        callChangeListener(picked);
    }
}
