/*
 * Exposes one dimension resource id from the app's generated resources as a constant.
 */
package rating;

import nu.taltatia.bar.R;

public abstract class DimenResIds {
    public static final int notificationLargeIcon = R.dimen.notification_large_icon;
}
