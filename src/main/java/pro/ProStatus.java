package pro;

import android.app.Activity;
import android.content.Context;

import billing.Billing;

/** Whether the Pro purchase is owned; the answer comes from the billing service alone. */
public abstract class ProStatus {
    /**
     * The check and the purchase use this one id, so they always refer to the same product.
     */
    public static final String PRODUCT_ID = "pro_version";

    public static boolean isPro(Context context) {
        return Billing.isPurchased(context, PRODUCT_ID);
    }

    /**
     * Returns the billing outcome. In the tests, neither UNPAID nor PENDING makes isPro true.
     */
    public static Billing.Purchase buy(Activity activity) {
        return Billing.launchPurchase(activity, PRODUCT_ID);
    }
}
