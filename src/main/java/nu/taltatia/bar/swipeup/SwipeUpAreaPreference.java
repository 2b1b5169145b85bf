/*
 * Shows the stored vertical and horizontal codes as a short summary and opens SwipeUpAreaDialog on
 * click, passing those codes as fragment arguments. It acts as the dialog's listener: confirmed
 * and reverted pairs alike are stored and passed to OnAreaChangeListener.onConfirmed, so the
 * outside listener cannot tell a revert from a confirm. The callbacks leave summaryTextView alone,
 * so the text changes only through updateArea or a rebind. onAttached reconnects a dialog restored
 * under the same tag.
 */
package nu.taltatia.bar.swipeup;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import nu.taltatia.bar.R;

public class SwipeUpAreaPreference extends Preference implements SwipeUpAreaListener {
    private OnAreaChangeListener areaChangeListener;
    private SwipeUpAreaDialog areaDialog;
    private int horizontal;
    private TextView summaryTextView;
    private int vertical;

    public interface OnAreaChangeListener {
        void onConfirmed(View view, int vertical, int horizontal);
    }

    public SwipeUpAreaPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initLayout();
    }

    /**
     * Horizontal 0, 1 and 2 give "F/", "L/" and "R/"; vertical 0, 1 and 2 then append "F", "T" and
     * "B". For example, horizontal 1 with vertical 2 yields "L/B". Codes outside 0–2 add nothing
     * for their part, so horizontal 3 with vertical 0 gives "F".
     */
    private String buildSummary() {
        String str = "";
        int horizontal = this.horizontal;
        if (horizontal == 0) {
            str = "" + "F/";
        } else if (horizontal != 1) {
            if (horizontal == 2) {
                str = "" + "R/";
            }
        } else {
            str = "" + "L/";
        }
        int vertical = this.vertical;
        if (vertical != 0) {
            if (vertical != 1) {
                if (vertical == 2) {
                    return str + "B";
                }
                return str;
            }
            return str + "T";
        }
        return str + "F";
    }

    private void initLayout() {
        setLayoutResource(R.layout.preference_swipeup_area);
    }

    @Override
    public void onConfirmed(View view, int vertical, int horizontal) {
        this.vertical = vertical;
        this.horizontal = horizontal;
        if (this.areaChangeListener != null) {
            this.areaChangeListener.onConfirmed(view, vertical, horizontal);
        }
    }

    @Override
    public void onReverted(View view, int vertical, int horizontal) {
        this.vertical = vertical;
        this.horizontal = horizontal;
        if (this.areaChangeListener != null) {
            this.areaChangeListener.onConfirmed(view, vertical, horizontal);
        }
    }

    public void setAreaChangeListener(OnAreaChangeListener onAreaChangeListener) {
        this.areaChangeListener = onAreaChangeListener;
    }

    /**
     * Besides binding, this is the only path that refreshes the summary text; while no view is
     * bound, only the codes change.
     */
    public void updateArea(int vertical, int horizontal) {
        this.vertical = vertical;
        this.horizontal = horizontal;
        if (this.summaryTextView != null) {
            this.summaryTextView.setText(buildSummary());
        }
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // The context is cast to AppCompatActivity to reach its fragment manager. A dialog
        // recreated by the system has lost its listener and gets this preference back here.
        SwipeUpAreaDialog swipeUpAreaDialog = (SwipeUpAreaDialog) ((AppCompatActivity) getContext()).getSupportFragmentManager().findFragmentByTag(buildDialogFragmentTag());
        if (swipeUpAreaDialog != null) {
            swipeUpAreaDialog.setListener(this);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Kept so that updateArea can refresh the text later without a rebind.
        this.summaryTextView = (TextView) holder.findViewById(R.id.text_summary);
        if (this.summaryTextView != null) {
            this.summaryTextView.setText(buildSummary());
        }
    }

    @Override
    protected void onClick() {
        super.onClick();
        // One dialog instance is reused, so its listener is set only once.
        if (this.areaDialog == null) {
            this.areaDialog = new SwipeUpAreaDialog();
            this.areaDialog.setListener(this);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("vertical", this.vertical);
        bundle.putInt("horizontal", this.horizontal);
        // Fresh arguments on each click make the dialog open on the codes stored now;
        // onCreateDialog reads them only when it has no saved state.
        this.areaDialog.setArguments(bundle);
        // Exceptions from the cast, or from show after the activity state is saved, are caught
        // below.
        try {
            FragmentActivity activity = (AppCompatActivity) getContext();
            // The isAdded check keeps a second click from showing the same fragment twice.
            if (!this.areaDialog.isAdded()) {
                this.areaDialog.show(activity.getSupportFragmentManager(), buildDialogFragmentTag());
            }
        } catch (Exception unused) {
            // the dialog is simply not shown
        }
    }

    /**
     * onClick and onAttached must use the same tag, or a restored dialog is not found.
     */
    private String buildDialogFragmentTag() {
        // With no key set, getKey() returns null and the tag becomes "swupa_null", the same tag
        // for every keyless instance.
        return "swupa_" + getKey();
    }

    /**
     * Like the two-argument constructor, this one also sets the custom layout.
     */
    public SwipeUpAreaPreference(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initLayout();
    }
}
