/*
 * Contract for components that run their setup given an Android Context.
 */
package ads.mediation;

import android.content.Context;

public interface ContextAwareInitializer {
    void initialize(Context context);
}
