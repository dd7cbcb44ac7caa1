package ir.myket.billingclient.util;

/** Stand-in for Myket's billing result: a response code, 0 for success (see IabHelper). */
public class IabResult {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_PURCHASE_FAILED = -1004;

    private final int response;

    public IabResult(int response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response == BILLING_RESPONSE_RESULT_OK;
    }
}
