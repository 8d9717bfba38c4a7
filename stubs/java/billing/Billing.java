/*
 * Stand-in for the app store's billing service, which is not rebuilt here: no purchase goes
 * through, and only a test's own call to setPaid makes one answer paid.
 */
package billing;

import android.app.Activity;

public final class Billing {
    private static boolean paid;

    public static void setPaid(boolean value) {
        paid = value;
    }

    /** Starts the purchase of the product and answers whether it was paid. */
    public static boolean purchase(Activity activity, String productId) {
        return paid;
    }
}
