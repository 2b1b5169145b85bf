package util;

import androidx.core.util.Pair;

/** One catalog entry: an action's title and icon, or a category's name and its action ids. */
public class ActionEntry<F, S> extends Pair<F, S> {
    /**
     * first and second are Pair's public final fields, set here once.
     */
    public ActionEntry(F first, S second) {
        super(first, second);
    }
}
