// Stand-in for the store's billing service (not rebuilt): every purchase answers unpaid, unless a
// test's own call to setPaid says otherwise.
package billing;

import android.content.Context;

public class BillingService {

    private static boolean paid;
    private boolean connected;

    public static void setPaid(boolean value) {
        paid = value;
    }

    public void connect(Context context) {
        connected = true;
    }

    /** True when the product was paid for. */
    public boolean purchase(String productId) {
        return connected && paid;
    }
}
