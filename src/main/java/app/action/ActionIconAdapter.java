/*
 * Fills the category dropdown popup from ActionCatalog.buildCategories, which is rebuilt on each
 * getCount and getView call; the adapter's own item array stays empty. Adapter position p shows
 * category p - 1, and position 0 is kept for the header. Rows are recycled between header and
 * category positions, so each branch resets the arrow and icon visibility and the click listener.
 */
package app.action;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.Layouts;
import res.Messages;
import app.common.ViewIds;

/**
 * Shows the action category dropdown.
 * The top row is a header that closes the popup; each category below shows its
 * icon and title.
 */
public class ActionIconAdapter extends ArrayAdapter<Integer> {

    private Context context;
    /**
     * Passed unchanged to every buildCategories call.
     */
    private boolean addScreenOn;

    /**
     * The resource only goes to the superclass; new rows are inflated from Layouts.ACTION_ROW in
     * getView.
     */
    public ActionIconAdapter(Context context, int resource, boolean addScreenOn) {
        super(context, resource);
        this.context   = context;
        this.addScreenOn = addScreenOn;
    }

    @Override
    public Integer getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getCount() {
        // +1 for the header row
        return ActionCatalog.buildCategories(context, addScreenOn).size() + 1;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // A recycled row is reused as it is, so the branches below set every view state they
        // depend on.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(Layouts.ACTION_ROW, null);
        }

        if (position == 0) {
            // Static header row — tapping it closes the popup
            TextView textView  = convertView.findViewById(ViewIds.TITLE);
            ImageView icon     = convertView.findViewById(ViewIds.ICON);
            ImageView arrow    = convertView.findViewById(ViewIds.ARROW);
            // The icon is made INVISIBLE rather than GONE, so it still keeps its space in the row.
            arrow.setRotation(180);
            arrow.setVisibility(View.VISIBLE);
            icon.setVisibility(View.INVISIBLE);
            textView.setText(Messages.CHOOSE_ACTION);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A full Back press, down then up, goes to the popup's root view. The popup is
                    // focusable, so it receives the key and dismisses itself.
                    View rootView = parent.getRootView();
                    rootView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    rootView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,   KeyEvent.KEYCODE_BACK));
                }
            });

        } else {
            TextView textView = convertView.findViewById(ViewIds.TITLE);
            ImageView icon    = convertView.findViewById(ViewIds.ICON);
            ImageView arrow   = convertView.findViewById(ViewIds.ARROW);
            arrow.setVisibility(View.INVISIBLE);
            icon.setVisibility(View.VISIBLE);
            // A recycled header row still holds its closing listener, which would take the tap
            // away from the list's item click.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);

            // Example: position 3 gives catIndex 2, the third category in the list, for both its
            // icon and its title.
            int catIndex = position - 1;
            icon.setImageResource(ActionCatalog.getDefaultIcon(catIndex));
            textView.setText(ActionCatalog.buildCategories(context, addScreenOn).get(catIndex).first);
        }

        return convertView;
    }
}
