package nu.taltatia.bar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/** A ScrollView that keeps its tagged (sticky) views in sight. */
public class StickyScrollView extends ScrollView {
    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Scrolls back to the first tagged child of the content, so it shows. */
    public void refreshStickyViews() {
        // Works only when the single content child is a ViewGroup; any other content is left
        // alone.
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) return;
        ViewGroup content = (ViewGroup) getChildAt(0);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child.getTag() != null && child.getVisibility() == VISIBLE) {
                // Only scrolls up. A tagged view already at or below the top edge causes no move,
                // and later tagged children are never considered.
                if (getScrollY() > child.getTop()) {
                    smoothScrollTo(0, child.getTop());
                }
                return;
            }
        }
    }
}
