/*
 * Checks the main activity's own behaviour: cleanup and the guide on first run, rows and tabs that
 * follow the data files, the double back press to exit, and push messaging setup. Tests build
 * MainActivity under Robolectric and read state back from its views, the latest dialog and the
 * file system. Only the first test leaves the guide flag unset. The others set it before building
 * so no guide dialog gets in the way.
 */
package org.garranix.qmars;

import static org.garranix.qmars.TestSupport.app;
import static org.garranix.qmars.TestSupport.click;
import static org.garranix.qmars.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.garranix.garranix.R;
import org.garranix.qmars.utils.MyFirebaseMessagingService;
import org.garranix.qmars.utils.ShrdPrfc;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Creates the file along with any missing parent folders and fails if it already exists, so
     * every touched file starts out absent.
     */
    private static File touch(File file) throws IOException {
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        return file;
    }

    @Test
    public void firstRunCleansUpAndWalksTheFourStepGuideOnce() throws IOException {
        // The three files are made before the first start so the cleanup can be seen removing
        // them: two config files under external storage and one old image in the app's files.
        File ini = touch(new File(Environment.getExternalStorageDirectory(), "PSP/SYSTEM/garranix.ini"));
        File controls = touch(new File(Environment.getExternalStorageDirectory(), "PSP/SYSTEM/controls.ini"));
        File legacy = touch(new File(app().getFilesDir(), "EFOOT2026v6.iso"));

        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(ini.exists());
        assertFalse(controls.exists());
        assertFalse(legacy.exists());

        // Each of the four guide steps has its own avatar and bubble colour, checked in order.
        // Steps two and three share a colour.
        int[] avatars = {R.drawable.yaser_es, R.drawable.ali_alipour, R.drawable.amirhossein, R.drawable.ehsan};
        int[] colours = {0xFF2196F3, 0xFFF44336, 0xFFF44336, 0xFFFFEB3B};
        for (int step = 0; step < 4; step++) {
            Dialog guide = ShadowDialog.getLatestDialog();
            assertTrue(guide.isShowing());
            ImageView avatar = guide.findViewById(R.id.ivCharacter);
            assertEquals(avatars[step], shadowOf(avatar.getDrawable()).getCreatedFromResId());
            assertFalse(((TextView) guide.findViewById(R.id.tvGuideText)).getText().toString().isEmpty());
            assertEquals(colours[step], guide.findViewById(R.id.llBubble).getBackgroundTintList().getDefaultColor());
            // The step label is zero-padded to two digits, so step index 0 shows 01 / 04.
            assertEquals(String.format("%02d / 04", step + 1), ((TextView) guide.findViewById(R.id.tvGuideStep)).getText().toString());
            // Next closes the current step's dialog. Before the last step, the following step is
            // expected as the new latest dialog.
            click(guide.getWindow().getDecorView(), R.id.btnNext);
            assertFalse(guide.isShowing());
        }

        // The second start neither cleans up again nor shows the guide.
        Dialog last = ShadowDialog.getLatestDialog();
        // The ini file is created again, and a second start must leave it alone and open no new
        // dialog. The latest dialog still being the last guide step shows that no guide opened.
        touch(ini);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ini.exists());
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rowsFollowTheDataFilesAndTabsFlipThePages() throws IOException {
        ShrdPrfc prfc = new ShrdPrfc(app());
        prfc.set_guide_value(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View vip = main.findViewById(R.id.vip_data_container);
        View free = main.findViewById(R.id.btn_download_free_pes2027);
        View manage = main.findViewById(R.id.line_manage_data);
        assertEquals(View.VISIBLE, vip.getVisibility());
        assertEquals(View.VISIBLE, free.getVisibility());
        assertEquals(View.GONE, manage.getVisibility());

        // After the free file is created, pause then resume makes the screen rebuild its rows: the
        // free download hides and the manage line shows.
        File freeData = touch(prfc.secureStore().fileFor(MainActivity.TOKEN_FREE));
        controller.pause().resume();
        assertEquals(View.VISIBLE, vip.getVisibility());
        assertEquals(View.GONE, free.getVisibility());
        assertEquals(View.VISIBLE, manage.getVisibility());

        assertTrue(freeData.delete());
        // With only VIP data, the VIP row hides and the free download returns. Either data file
        // keeps the manage line shown.
        touch(prfc.secureStore().fileFor(MainActivity.TOKEN_VIP));
        controller.pause().resume();
        assertEquals(View.GONE, vip.getVisibility());
        assertEquals(View.VISIBLE, free.getVisibility());
        assertEquals(View.VISIBLE, manage.getVisibility());

        ViewFlipper pages = main.findViewById(R.id.tab_content);
        View tools = main.findViewById(R.id.tab_tools);
        View contact = main.findViewById(R.id.tab_contact);
        // The flipper starts on page 0, the tools page. The contact tab shows page 1, and the
        // selected background moves between the two tabs.
        assertEquals(0, pages.getDisplayedChild());
        click(main.findViewById(R.id.main), R.id.tab_contact);
        assertEquals(1, pages.getDisplayedChild());
        assertEquals(R.drawable.bg_tab_selected, shadowOf(contact.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_tab_normal, shadowOf(tools.getBackground()).getCreatedFromResId());
        click(main.findViewById(R.id.main), R.id.tab_tools);
        assertEquals(0, pages.getDisplayedChild());
        assertEquals(R.drawable.bg_tab_selected, shadowOf(tools.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_tab_normal, shadowOf(contact.getBackground()).getCreatedFromResId());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        new ShrdPrfc(app()).set_guide_value(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The first press only warns. The press after the 2.1 s sleep falls outside the two-second
        // window, so it warns again instead of exiting. Only the third press, made right after,
        // finishes the activity.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("📛 برای خروج دوباره دکمه بازگشت را بزنید", toast());

        Thread.sleep(2100);
        main.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(main.isFinishing());

        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void subscribesToItsTopicAndDeclaresItsMessagingService() {
        new ShrdPrfc(app()).set_guide_value(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Building the activity subscribes to the QMARS topic, which is checked through getTopics
        // on the messaging instance.
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("QMARS"));

        // Resolving the messaging event action inside this package must find exactly one service,
        // the app's own messaging service.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app().getPackageName());
        List<ResolveInfo> services = app().getPackageManager().queryIntentServices(event, 0);
        assertEquals(1, services.size());
        assertEquals(MyFirebaseMessagingService.class.getName(), services.get(0).serviceInfo.name);
    }
}
