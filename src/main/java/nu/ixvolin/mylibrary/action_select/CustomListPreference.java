/*
 * Keeps one button's chosen action outside the preference framework. Persistence is off, and the
 * action id, URI and label are read from and written to the "app" SharedPreferences under the key,
 * key+"Uri" and key+"Label". The constructor loads all three and sets the summary. The setters
 * change only the fields, so save() must follow them to store the values and refresh the summary.
 */
package nu.ixvolin.mylibrary.action_select;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import app.action.ActionCatalog;
import nu.taltatia.bar.R;

/**
 * A button's action, picked in ActionSelectFragment and kept in the "app" preferences: the action
 * id under the key, its intent URI and shortcut label beside it.
 */
public class CustomListPreference extends DialogPreference {
    /**
     * Read once from the addScreenOnActionGroup XML attribute; false when the attribute is absent.
     */
    private final boolean addScreenOnActionGroup;
    private int action;
    private String uri;
    private String label;

    public CustomListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomListPreference);
        addScreenOnActionGroup = a.getBoolean(R.styleable.CustomListPreference_addScreenOnActionGroup, false);
        a.recycle();
        // Persistence is off because the values go into the "app" file under three keys instead of
        // the framework's single key.
        setPersistent(false);
        setDialogLayoutResource(R.layout.dialog_action_select);
        SharedPreferences prefs = prefs();
        // With no stored value the action defaults to 1, and the URI and label default to null.
        action = prefs.getInt(getKey(), 1);
        uri = prefs.getString(getKey() + "Uri", null);
        label = prefs.getString(getKey() + "Label", null);
        updateSummary();
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    private void updateSummary() {
        // Action 24 shows its stored label when it has one. Every other action, and 24 without a
        // label, shows the catalog title.
        if (action == 24 && label != null) {
            setSummary(label);
        } else {
            setSummary(ActionCatalog.getTitle(action));
        }
    }

    public boolean isAddScreenOnActionGroup() {
        return addScreenOnActionGroup;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void save() {
        // Writes all three keys in one asynchronous apply. A null uri or label removes that key.
        prefs().edit().putInt(getKey(), action).putString(getKey() + "Uri", uri).putString(getKey() + "Label", label).apply();
        updateSummary();
    }
}
