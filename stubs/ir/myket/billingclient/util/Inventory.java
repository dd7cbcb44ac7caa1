package ir.myket.billingclient.util;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Myket's inventory: the purchases the user owns, by product id (see IabHelper). */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}
