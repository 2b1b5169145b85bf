/*
 * Renders one row per action id in the supplied list and looks up each row's icon and title
 * through ActionCatalog. Each row view is tagged with its action id, which the list click handler
 * in ActionSelectFragment reads back instead of mapping the position.
 */
package app.action;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.common.Colors;
import app.common.Layouts;
import app.common.ViewIds;

/**
 * Shows the action list for a selected category.
 * Pro-only entries get a "(Pro) " prefix and the selected action is shown in bold.
 */
public class ActionLabelAdapter extends ArrayAdapter<Integer> {

    private Context context;
    /**
     * Raw list whose elements are cast to Integer in getView; a non-Integer element throws
     * ClassCastException there.
     */
    private List    items;
    /**
     * Fixed at construction, so a different selection needs a new adapter.
     */
    private final int selectedAction;

    public ActionLabelAdapter(Context context, int resource, List items, int selectedAction) {
        super(context, resource, items);
        this.context        = context;
        this.items          = items;
        this.selectedAction = selectedAction;
    }

    @Override
    public Integer getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Integer action = (Integer) items.get(position);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(Layouts.ACTION_LABEL_ROW, null);
        }

        TextView  label = convertView.findViewById(ViewIds.LABEL);
        ImageView icon  = convertView.findViewById(ViewIds.ROW_ICON);
        androidx.core.widget.ImageViewCompat.setImageTintList(icon, androidx.appcompat.content.res.AppCompatResources.getColorStateList(getContext(), Colors.TINT));
        icon.setImageResource(ActionCatalog.getIcon(action));
		// getTitle yields a string resource id. The Pro branch resolves it to text so it can add
		// the prefix; the other branch passes the id straight to setText.
		if(ActionCatalog.isHidden(action)){
			label.setText("(Pro) " + context.getString(
                    ActionCatalog.getTitle(action)));
		}else{
			label.setText(ActionCatalog.getTitle(action));
		}

        convertView.setTag(action);

        // The Integer unboxes, so ids compare by value. Both branches set the typeface because a
        // recycled row may still be bold.
        if (selectedAction == action) {
            label.setTypeface(null, Typeface.BOLD);
        } else {
            label.setTypeface(null, Typeface.NORMAL);
        }

        return convertView;
    }
}
