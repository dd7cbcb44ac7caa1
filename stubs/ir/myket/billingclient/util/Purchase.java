package ir.myket.billingclient.util;

/** Stand-in for Myket's purchase record: the product it is for (see IabHelper). */
public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
