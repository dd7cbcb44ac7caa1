/*
 * Checks how the main screen handles the two data files, VIP and free, kept in the secure store:
 * listing, deleting and running them. setUp resolves both files by token before any activity
 * exists. Each test then creates or removes those files to set the state the screen reads when it
 * builds. Dialogs are reached through ShadowDialog's latest dialog, so every click that opens a
 * dialog changes what dialogView and getLatestDialog return next.
 */
package org.garranix.qmars;

import static org.garranix.qmars.TestSupport.app;
import static org.garranix.qmars.TestSupport.click;
import static org.garranix.qmars.TestSupport.nextStarted;
import static org.garranix.qmars.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import org.garranix.garranix.GarranixActivity;
import org.garranix.garranix.R;
import org.garranix.qmars.payment.ActivityMyket;
import org.garranix.qmars.utils.ShrdPrfc;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
    private ShrdPrfc prfc;
    /**
     * These are the store's paths for each token, fixed in setUp and compared with what the screen
     * deletes or passes on.
     */
    private File vip;
    private File free;

    @Before
    public void setUp() {
        prfc = new ShrdPrfc(app());
        prfc.set_guide_value(true);
        vip = prfc.secureStore().fileFor(MainActivity.TOKEN_VIP);
        free = prfc.secureStore().fileFor(MainActivity.TOKEN_FREE);
    }

    private View openMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.main);
    }

    /**
     * Looks up a view in the most recently shown dialog and fails first if that dialog is not
     * showing, so a lookup never reads a dialog that has closed.
     */
    static View dialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(id);
    }

    @Test
    public void withNoDataManageAndRunOnlyToast() {
        View main = openMain();
        click(main, R.id.btn_manage_data);
        // With neither file present, both buttons must only toast and must not open any dialog.
        assertEquals("😒 دیتای بازی جهت مدیریت یافت نشد", toast());
        click(main, R.id.btn_run_game);
        assertEquals("☹️ یکی از دیتا ها رو ابتدا دانلود کنید", toast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void deleteAsksWithTheDataNameThenRebuildsTheScreen() throws IOException {
        // Both files exist before the activity is built, so the manage dialog shows both rows.
        assertTrue(vip.createNewFile());
        assertTrue(free.createNewFile());
        View main = openMain();

        click(main, R.id.btn_manage_data);
        assertEquals(View.VISIBLE, dialogView(R.id.rel_vip).getVisibility());
        assertEquals(View.VISIBLE, dialogView(R.id.rel_pes27).getVisibility());
        Dialog manage = ShadowDialog.getLatestDialog();

        // The delete button asks first. The confirmation becomes the latest dialog while the
        // manage dialog stays open under it.
        click(manage.getWindow().getDecorView(), R.id.btn_manage_vip_delete);
        Spanned question = (Spanned) ((TextView) dialogView(R.id.header_dialog_title)).getText();
        // The data name sits inside the question in colour and bold. The colour span must cover
        // exactly the name, and the bold span must end at the same place.
        assertEquals("از حذف دیتای دیتای لیگ برتر ایران مطمئنید؟", question.toString());
        ForegroundColorSpan colour = question.getSpans(0, question.length(), ForegroundColorSpan.class)[0];
        StyleSpan bold = question.getSpans(0, question.length(), StyleSpan.class)[0];
        assertEquals("دیتای لیگ برتر ایران", question.subSequence(question.getSpanStart(colour), question.getSpanEnd(colour)).toString());
        assertEquals(question.getSpanEnd(colour), question.getSpanEnd(bold));
        assertEquals(Typeface.BOLD, bold.getStyle());

        Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancel keeps the file. Only the exit button on a second confirmation deletes it.
        click(confirm.getWindow().getDecorView(), R.id.btn_cancel);
        assertTrue(vip.exists());

        click(manage.getWindow().getDecorView(), R.id.btn_manage_vip_delete);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_exit);
        assertFalse(vip.exists());
        assertTrue(free.exists());
        // After a delete the manage dialog closes and the main screen rebuilds. The VIP download
        // row shows again, and the free file keeps the manage line visible.
        assertFalse(manage.isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.vip_data_container).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.line_manage_data).getVisibility());

        // The reopened dialog hides the deleted VIP row. Deleting the free file as well leaves no
        // data, so the manage line hides and the free download button returns.
        click(main, R.id.btn_manage_data);
        assertEquals(View.GONE, dialogView(R.id.rel_vip).getVisibility());
        assertEquals(View.VISIBLE, dialogView(R.id.rel_pes27).getVisibility());
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_manage_campes27_delete);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_exit);
        assertFalse(free.exists());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_download_free_pes2027).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.line_manage_data).getVisibility());
    }

    @Test
    public void runHandsTheFreeFileToTheEmulator() throws IOException {
        assertTrue(free.createNewFile());
        View main = openMain();
        click(main, R.id.btn_run_game);
        // With only the free file present, the chooser hides the VIP card.
        assertEquals(View.GONE, dialogView(R.id.card_vip_game).getVisibility());
        Dialog choose = ShadowDialog.getLatestDialog();
        click(choose.getWindow().getDecorView(), R.id.btn_run_campes27);
        assertFalse(choose.isShowing());

        Intent run = nextStarted();
        assertEquals("org.garranix.garranix.GarranixActivity", run.getComponent().getClassName());
        // The emulator activity gets the file's absolute path under this extra and starts in a new
        // task. resolveActivity confirms that the target component is declared, so the intent can
        // be served.
        assertEquals(free.getAbsolutePath(), run.getStringExtra("org.garranix.garranix.Shortcuts"));
        assertTrue((run.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(GarranixActivity.class.getName(), app().getPackageManager().resolveActivity(run, 0).activityInfo.name);
    }

    @Test
    public void runningVipWithoutPremiumOpensThePurchaseAndAMissingFileToasts() throws IOException {
        assertTrue(vip.createNewFile());
        assertTrue(free.createNewFile());
        View main = openMain();
        click(main, R.id.btn_run_game);
        // Premium is off, so choosing VIP opens the purchase screen. The return-download extra is
        // absent because the request came from running, not downloading.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_run_vip);
        Intent purchase = nextStarted();
        assertEquals(ActivityMyket.class.getName(), purchase.getComponent().getClassName());
        assertFalse(purchase.hasExtra(ActivityMyket.EXTRA_RETURN_DOWNLOAD));

        click(main, R.id.btn_run_game);
        // The file is removed after the chooser opens, so its presence is checked at tap time:
        // nothing starts and the incomplete-data message is toasted.
        assertTrue(free.delete());
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_run_campes27);
        assertNull(nextStarted());
        assertEquals(app().getString(R.string.data1_not_complete), toast());
    }
}
