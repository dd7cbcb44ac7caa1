/*
 * Checks the purchase screen, which grants premium through the Myket billing client, and its links
 * to the VIP download. IabHelper.setGrantedForTest sets which product the billing side treats as
 * owned or bought, and tearDown clears it so a grant never carries into the next test. Tests that
 * need the store install the MYKET package, and idle runs queued work so the connection result is
 * in before any button is tapped. Premium is read back through get_stus.
 */
package org.garranix.qmars;

import static org.garranix.qmars.TestSupport.MYKET;
import static org.garranix.qmars.TestSupport.app;
import static org.garranix.qmars.TestSupport.click;
import static org.garranix.qmars.TestSupport.idle;
import static org.garranix.qmars.TestSupport.install;
import static org.garranix.qmars.TestSupport.nextStarted;
import static org.garranix.qmars.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import ir.myket.billingclient.IabHelper;

import org.garranix.garranix.R;
import org.garranix.qmars.payment.ActivityMyket;
import org.garranix.qmars.ui.Activityvip;
import org.garranix.qmars.utils.ShrdPrfc;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * The product id that tests grant. Granting it is what makes a buy or the owned check succeed.
     */
    private static final String PRODUCT = "UPG27V1";
    private ShrdPrfc prfc;

    @Before
    public void setUp() {
        prfc = new ShrdPrfc(app());
        prfc.set_guide_value(true);
    }

    @After
    public void tearDown() {
        IabHelper.setGrantedForTest(null);
    }

    /** Opens the purchase screen the way the main screen's VIP download button does. */
    private ActivityMyket openFromVipDownload() {
        // Without premium, the VIP download button opens purchase with the return-download extra
        // set, so a successful buy can go on to the download.
        View main = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.main);
        click(main, R.id.btn_download_vip_data);
        Intent intent = nextStarted();
        assertEquals(ActivityMyket.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra(ActivityMyket.EXTRA_RETURN_DOWNLOAD, false));
        return Robolectric.buildActivity(ActivityMyket.class, intent).setup().get();
    }

    @Test
    public void unpaidBuyFailsAndKeepsThePremiumFlagOff() {
        install(MYKET);
        ActivityMyket myket = openFromVipDownload();
        // After idle, the connection has finished: the loading dialog was shown and then closed,
        // and the success toast is the latest toast.
        idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("اتصال به مایکت برای دریافت اطلاعات شما، لطفاً صبر کنید...", ((TextView) loading.findViewById(R.id.loading_msg)).getText().toString());
        assertFalse(loading.isShowing());
        assertEquals("😍 اتصال با موفقیت برقرار شد", toast());

        click(myket.findViewById(R.id.allow), R.id.btnBuyAccount);
        // Nothing is granted, so the buy fails. Premium stays off, and the screen stays open
        // without starting anything.
        assertEquals("😏 خرید ناموفق بود", toast());
        assertFalse(prfc.get_stus());
        assertNull(nextStarted());
        assertFalse(myket.isFinishing());
    }

    @Test
    public void aPurchaseSetsPremiumAndOpensTheVipDownload() {
        install(MYKET);
        ActivityMyket myket = openFromVipDownload();
        idle();
        // Granting only after the connection makes the buy itself succeed, rather than the owned
        // check made on connecting.
        IabHelper.setGrantedForTest(PRODUCT);
        click(myket.findViewById(R.id.allow), R.id.btnBuyAccount);
        assertTrue(prfc.get_stus());
        // The screen was opened with the return-download extra, so a successful buy opens the VIP
        // download and closes the purchase screen.
        assertEquals(Activityvip.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(myket.isFinishing());
    }

    @Test
    public void anOwnedPurchaseFoundOnConnectingSetsPremium() {
        install(MYKET);
        IabHelper.setGrantedForTest(PRODUCT);
        // Built without an intent, so there is no return-download extra. Finding the owned product
        // on connect sets premium and finishes without opening any other screen.
        ActivityMyket myket = Robolectric.buildActivity(ActivityMyket.class).setup().get();
        idle();
        assertTrue(prfc.get_stus());
        assertTrue(myket.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void withoutMyketItToastsAndBuyDoesNothing() {
        ActivityMyket myket = openFromVipDownload();
        idle();
        assertEquals("☹️ لطفاً مایکت را نصب کنید", toast());
        // Without the store installed, no loading dialog appears. A grant does not help either:
        // buying toasts again and premium stays off.
        assertNull(ShadowDialog.getLatestDialog());

        IabHelper.setGrantedForTest(PRODUCT);
        click(myket.findViewById(R.id.allow), R.id.btnBuyAccount);
        assertEquals("☹️ لطفاً مایکت را نصب کنید", toast());
        assertFalse(prfc.get_stus());
        assertNull(nextStarted());
    }

    @Test
    public void vipStartWithoutPremiumOpensThePurchaseToReturn() {
        // Opened directly without premium, the VIP screen's start button hands off to purchase
        // with the return flag set and finishes itself.
        Activityvip vip = Robolectric.buildActivity(Activityvip.class).setup().get();
        click(vip.findViewById(R.id.main), R.id.buttonStartDownload);
        Intent intent = nextStarted();
        assertEquals(ActivityMyket.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra(ActivityMyket.EXTRA_RETURN_DOWNLOAD, false));
        assertTrue(vip.isFinishing());
    }
}
