/*
 * Contract for objects that receive an Android Context through a setter.
 */
package ads.mediation;

import android.content.Context;

public interface ContextAwareSetup {
    void setContext(Context context);
}
