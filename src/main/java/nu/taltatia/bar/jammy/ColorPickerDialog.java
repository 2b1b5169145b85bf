/*
 * Builds a dialog of four SeekBars, for red, green, blue and alpha, seeded from the "color"
 * argument, plus a preview view. Each slider move repaints the preview from getColor, which packs
 * the four progress values into one ARGB int. Only OK passes the colour to the listener set by
 * setOnPickedListener; Cancel and dismissal pass nothing.
 */
package nu.taltatia.bar.jammy;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import nu.taltatia.bar.R;

/** Picks a colour and its alpha with four sliders; OK hands the colour to the listener. */
public class ColorPickerDialog extends DialogFragment implements SeekBar.OnSeekBarChangeListener {
    private ColorPreference.OnColorChangeListener listener;
    private SeekBar red, green, blue, alpha;
    private View preview;

    public static ColorPickerDialog newInstance(int color) {
        ColorPickerDialog dialog = new ColorPickerDialog();
        Bundle args = new Bundle();
        args.putInt("color", color);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnPickedListener(ColorPreference.OnColorChangeListener listener) {
        this.listener = listener;
    }

    public int getColor() {
        // Each progress value is used as a 0 to 255 channel. For example, alpha 128, red 255,
        // green 0 and blue 0 give 0x80FF0000.
        return Color.argb(alpha.getProgress(), red.getProgress(), green.getProgress(), blue.getProgress());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(requireContext(), R.layout.dialog_color_picker, null);
        // requireArguments throws when the dialog was not built through newInstance.
        int color = requireArguments().getInt("color");
        preview = view.findViewById(R.id.color_preview);
        red = bind(view, R.id.seek_red, Color.red(color));
        green = bind(view, R.id.seek_green, Color.green(color));
        blue = bind(view, R.id.seek_blue, Color.blue(color));
        alpha = bind(view, R.id.alpha_seek, Color.alpha(color));
        // The preview is painted once here, because the initial setProgress calls happen before
        // any listener is attached.
        preview.setBackgroundColor(color);
        return new AlertDialog.Builder(requireContext())
                .setView(view)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    // The listener is read when OK is pressed, so one set after the dialog is
                    // shown still receives the colour.
                    if (listener != null) listener.onColorChanged(this, getColor());
                })
                .create();
    }

    private SeekBar bind(View view, int id, int value) {
        SeekBar seekBar = view.findViewById(id);
        // Progress is set before the listener is attached. Otherwise onProgressChanged would call
        // getColor while the later sliders are still null.
        seekBar.setProgress(value);
        seekBar.setOnSeekBarChangeListener(this);
        return seekBar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        preview.setBackgroundColor(getColor());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
