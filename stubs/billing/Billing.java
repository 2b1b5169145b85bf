package billing;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Google Play Billing (not served): nothing is ever bought. It answers unpaid, and
 * only a test's own call to {@link #setAnswerForTest} changes that answer.
 */
public final class Billing {
    public enum Purchase { UNPAID, PENDING, PURCHASED }

    private static Purchase answer = Purchase.UNPAID;

    private Billing() {
    }

    public static boolean isPurchased(Context context, String product) {
        return answer == Purchase.PURCHASED;
    }

    /** Starts the purchase flow; the stand-in shows nothing and answers at once. */
    public static Purchase launchPurchase(Activity activity, String product) {
        return answer;
    }

    public static void setAnswerForTest(Purchase purchase) {
        answer = purchase;
    }
}
