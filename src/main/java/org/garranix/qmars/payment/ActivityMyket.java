/*
 * Connects to the Myket in-app billing library, checks whether the single product PRODUCT_ID is
 * already owned, and lets the user buy it from the buy button. Control runs from onCreate through
 * startConnectMyket, which shows a loading dialog that cannot be cancelled, to setupInAppBilling
 * and then queryInventory. Both steps report through asynchronous callbacks that dismiss the
 * dialog and show a toast when they fail. The billingReady flag is set only after a successful
 * setup callback, and buyPremiumAccount refuses to run until it is set. An owned purchase and a
 * completed purchase both end in setAccountPremium, which stores the status and closes the screen.
 */
package org.garranix.qmars.payment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import ir.myket.billingclient.IabHelper;
import ir.myket.billingclient.util.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.garranix.garranix.R;
import org.garranix.garranix.databinding.ActivityAllowBinding;
import org.garranix.qmars.ui.Activityvip;
import org.garranix.qmars.utils.ShrdPrfc;

public class ActivityMyket extends AppCompatActivity {

    /**
     * Package name passed to prfc's installed-app check. Startup, button click and purchase each
     * repeat the check instead of relying on an earlier result.
     */
    private static final String MYKET_PACKAGE = "ir.mservices.market";
    /**
     * The only product id this screen queries and buys. queryInventory and buyPremiumAccount use
     * it, and so does the owned-purchase lookup.
     */
    private static final String PRODUCT_ID = "UPG27V1";

    private ActivityAllowBinding binding;
    private ShrdPrfc prfc;
    private IabHelper iabHelper;
    private List<String> myProducts;
    private Dialog dialogLoad;

    /**
     * Read from the launching intent under EXTRA_RETURN_DOWNLOAD, and false when the extra is
     * missing. When true, setAccountPremium opens Activityvip before finishing.
     */
    private boolean returnToDownload = false;
    /**
     * True only between a successful startSetup callback and onDestroy. queryInventory and
     * buyPremiumAccount return early while it is false.
     */
    private boolean billingReady = false;

    public static final String EXTRA_RETURN_DOWNLOAD = "return_to_download";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        binding = ActivityAllowBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupInsets();

        prfc = new ShrdPrfc(this);
        returnToDownload = getIntent().getBooleanExtra(EXTRA_RETURN_DOWNLOAD, false);

        setupButtons();

        // If the store is absent, no helper is ever created and billingReady stays false. A later
        // buy click then only shows the install toast.
        if (isMyketInstalled()){
            startConnectMyket();
        } else {
            prfc.showCustomToast(0,"\u2639\uFE0F لطفاً مایکت را نصب کنید");
        }
    }

    private void setupInsets() {
        // EdgeToEdge lets content draw behind the system bars, so the root view is padded by their
        // insets to keep the controls clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.allow), (v, insets) -> {
            Insets sb = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(sb.left, sb.top, sb.right, sb.bottom);
            return insets;
        });
    }

    private void setupButtons() {
        binding.btnBuyAccount.setOnClickListener(v -> {
            if (!isMyketInstalled()) {
                prfc.showCustomToast(0, "\u2639\uFE0F لطفاً مایکت را نصب کنید");
                return;
            }
            buyPremiumAccount();
        });
    }

    private boolean isMyketInstalled() {
        return prfc.appInstalledOrNot(MYKET_PACKAGE);
    }

    private void startConnectMyket() {
        if (!isMyketInstalled()) {
            prfc.showCustomToast(0, "\u2639\uFE0F لطفاً مایکت را نصب کنید");
            return;
        }
        showLoad("اتصال به مایکت برای دریافت اطلاعات شما، لطفاً صبر کنید...");
        setupInAppBilling();
    }

    private void setupInAppBilling() {
        // Setup runs at most once per activity instance. A second call returns without replacing
        // the existing helper.
        if (iabHelper != null) { return; }
        try {
            String base64Key = "YOUR_MYKET_RSA_PUBLIC_KEY";
            iabHelper = new IabHelper(this, base64Key);
            iabHelper.enableDebugLogging(false);

            iabHelper.startSetup(result -> {
                // The callback can arrive after the activity is finishing or destroyed. onDestroy
                // has already disposed the helper by then, so the result is dropped.
                if (isFinishing() || isDestroyed()) return;
                if (!result.isSuccess()) {
                    billingReady = false;
                    hideLoad();
                    prfc.showCustomToast(0, "\uD83D\uDE11 اتصال به مایکت ناموفق بود");
                    return;
                }
                billingReady = true;
                queryInventory();
            });
        } catch (Exception e) {
            billingReady = false;
            hideLoad();
            prfc.showCustomToast(0, "\uD83D\uDE11 خطا در برقراری ارتباط با مایکت");
        }
    }

    private void queryInventory() {
        // Entry guard. hideLoad still runs so the loading dialog opened by startConnectMyket is
        // not left up.
        if (iabHelper == null || !billingReady) {
            hideLoad();
            return;
        }

        myProducts = new ArrayList<>();
        myProducts.add(PRODUCT_ID);

        try {
            // The first argument asks for product details as well as owned purchases, limited to
            // the ids in myProducts.
            iabHelper.queryInventoryAsync(true, myProducts, (result, inventory) -> {
                if (isFinishing() || isDestroyed()) return;
                // The dialog is dismissed before the result is inspected, so every outcome of this
                // callback clears it.
                hideLoad();

                if (!result.isSuccess()) {
                    prfc.showCustomToast(0, "\uD83D\uDE11 دریافت اطلاعات خرید ناموفق بود");
                    return;
                }
                if (inventory == null) {
                    prfc.showCustomToast(0, "\uD83D\uDE11 اطلاعات خرید دریافت نشد");
                    return;
                }

                Purchase purchase = inventory.getPurchase(PRODUCT_ID);
                if (purchase != null) {
                    // بررسی ساده: کاربر قبلاً اکانت خریده
                    setAccountPremium();
                } else {
                    // The product is not owned yet. The screen stays open, and the user must press
                    // the buy button to start a purchase.
                    prfc.showCustomToast(0, "\uD83D\uDE0D اتصال با موفقیت برقرار شد");
                }
            });
        } catch (Exception e) {
            hideLoad();
            prfc.showCustomToast(0, "\uD83D\uDE11 خطا در دریافت اطلاعات خرید");
        }
    }

    private void buyPremiumAccount() {
        if (!isMyketInstalled()) {
            prfc.showCustomToast(0, "\u2639\uFE0F لطفاً مایکت را نصب کنید");
            return;
        }
        // A click that arrives before the setup callback, or after setup failed, gets a wait toast
        // instead of a purchase attempt.
        if (iabHelper == null || !billingReady) {
            prfc.showCustomToast(0, "⏳ لطفاً چند لحظه صبر کنید...");
            return;
        }

        try {
            // The listener receives the outcome. A failed flow and a null purchase both return
            // before setAccountPremium, so the stored status is left unchanged.
            iabHelper.launchPurchaseFlow(this, PRODUCT_ID, (result, purchase) -> {
                if (isFinishing() || isDestroyed()) return;

                if (!result.isSuccess()) {
                    prfc.showCustomToast(0, "\uD83D\uDE0F خرید ناموفق بود");
                    return;
                }

                if (purchase == null) {
                    prfc.showCustomToast(0, "\uD83D\uDE11 اطلاعات خرید دریافت نشد");
                    return;
                }

                setAccountPremium();
            });
        } catch (Exception e) {
            prfc.showCustomToast(0, "\uD83D\uDE11 خطا در شروع فرایند خرید");
        }
    }

    /**
     * Shared end point for an owned purchase and a new one. The status is stored first, then the
     * optional navigation runs, then the fade transition is set before finish.
     */
    private void setAccountPremium() {
        prfc.set_accout_status(true);
        if (returnToDownload) {
            Intent intent = new Intent(ActivityMyket.this, Activityvip.class);
            startActivity(intent);
        }
        overridePendingTransition(R.anim.fade_on, R.anim.fade_off);
        finish();
    }

    private void showLoad(String message) {
        // Returns if a dialog is already showing, so repeated calls do not stack dialogs. Because
        // setCancelable(false) is used, only hideLoad removes it.
        if (dialogLoad != null && dialogLoad.isShowing()) {
            return;
        }
        dialogLoad = new Dialog(this);
        dialogLoad.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogLoad.setContentView(R.layout.prograss_dialog);
        dialogLoad.setCancelable(false);
        if (dialogLoad.getWindow() != null) {
            dialogLoad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialogLoad.show();
        // The message is set after show(). The step is skipped if the layout has no loading_msg
        // view.
        TextView msgView = dialogLoad.findViewById(R.id.loading_msg);
        if (msgView != null) {
            msgView.setText(message);
        }
    }

    private void hideLoad() {
        if (dialogLoad != null && dialogLoad.isShowing()) {
            dialogLoad.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed here so it does not outlive the activity's window.
        hideLoad();
        if (iabHelper != null) {
            try {
                // Failures from dispose are ignored so teardown continues. The field is then
                // cleared, so any later guard sees no helper.
                iabHelper.dispose();
            } catch (Exception ignored) { }
            iabHelper = null;
        }
        billingReady = false;
        binding = null;
        super.onDestroy();
    }
}
