package ir.myket.billingclient;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ir.myket.billingclient.util.IabResult;
import ir.myket.billingclient.util.Inventory;
import ir.myket.billingclient.util.Purchase;

import java.util.List;

/**
 * Stand-in for Myket's in-app billing client, a billing service that is not rebuilt here. It
 * answers unpaid: setup succeeds, the inventory holds no purchase and a purchase flow fails. Only a
 * test's own call to {@link #setGrantedForTest} makes it hold and sell a product. Every answer
 * comes later on the main thread, as the service's would.
 */
public class IabHelper {
    private static volatile String grantedForTest;

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean setupDone;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: the product that the inventory then holds and a purchase flow sells. */
    public static void setGrantedForTest(String sku) {
        grantedForTest = sku;
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        setupDone = true;
        main.post(() -> listener.onIabSetupFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK)));
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
        checkSetupDone();
        Inventory inventory = new Inventory();
        String granted = grantedForTest;
        if (granted != null) inventory.addPurchase(new Purchase(granted));
        main.post(() -> listener.onQueryInventoryFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK), inventory));
    }

    public void launchPurchaseFlow(Activity act, String sku, OnIabPurchaseFinishedListener listener) {
        checkSetupDone();
        if (sku.equals(grantedForTest)) {
            main.post(() -> listener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK), new Purchase(sku)));
        } else {
            main.post(() -> listener.onIabPurchaseFinished(new IabResult(IabResult.IABHELPER_PURCHASE_FAILED), null));
        }
    }

    public void dispose() {
        setupDone = false;
    }

    private void checkSetupDone() {
        if (!setupDone) throw new IllegalStateException("IAB helper is not set up.");
    }
}
