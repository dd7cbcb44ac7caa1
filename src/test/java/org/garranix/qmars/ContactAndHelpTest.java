/*
 * Checks, under Robolectric, the main screen's contact tab and the help screen it leads to. Each
 * test starts from a main activity that is built with the guide flag already set and has the
 * contact tab selected. Button taps are checked through the intents the app starts and the toasts
 * it shows, which the TestSupport helpers read back one at a time.
 */
package org.garranix.qmars;

import static org.garranix.qmars.TestSupport.MYKET;
import static org.garranix.qmars.TestSupport.app;
import static org.garranix.qmars.TestSupport.click;
import static org.garranix.qmars.TestSupport.install;
import static org.garranix.qmars.TestSupport.nextStarted;
import static org.garranix.qmars.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import java.io.IOException;

import org.garranix.garranix.R;
import org.garranix.qmars.ui.HelpActivity;
import org.garranix.qmars.utils.ShrdPrfc;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactAndHelpTest {
    private View main;

    @Before
    public void openMain() {
        // Setting the guide flag before the activity is built stops the first-run guide dialog
        // from opening over the tabs, so this must come before setup.
        new ShrdPrfc(app()).set_guide_value(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.main);
        click(main, R.id.tab_contact);
    }

    @Test
    public void channelsOpenTheirLinks() {
        click(main, R.id.btn_join_telegram);
        // nextStarted gives the next intent the app started. The link must be a view action whose
        // data is the string resource, so changing the resource does not break the test.
        Intent telegram = nextStarted();
        assertEquals(Intent.ACTION_VIEW, telegram.getAction());
        assertEquals(app().getString(R.string.telegram_link), telegram.getDataString());

        click(main, R.id.btn_join_rubika);
        assertEquals(app().getString(R.string.rubika_link), nextStarted().getDataString());
    }

    @Test
    public void reviewOpensMyketsCommentPageOrToasts() {
        click(main, R.id.btn_write_view);
        // Before the MYKET package is installed, the tap must start no intent and only toast.
        // After install, the same tap must start an intent aimed at that package.
        assertNull(nextStarted());
        assertEquals("☹️ برای امتیازدهی، مایکت را نصب کنید", toast());

        install(MYKET);
        click(main, R.id.btn_write_view);
        Intent review = nextStarted();
        assertEquals(MYKET, review.getPackage());
        // The comment URI uses the app's own package name as its id, so the page that opens
        // belongs to this app.
        assertEquals("myket://comment?id=" + app().getPackageName(), review.getDataString());
    }

    @Test
    public void helpShowsTheGuidePageAndBackWalksItsHistory() throws IOException {
        click(main, R.id.tab_tools);
        click(main, R.id.btn_fix_controller);
        Intent help = nextStarted();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());

        // The intent captured from the tools tab is passed to a real build of the help activity,
        // so the activity gets exactly what the app sent.
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        WebView web = activity.findViewById(R.id.webView);
        assertEquals("file:///android_asset/guide.html", shadowOf(web).getLastLoadedUrl());
        // The guide page may run script, but the WebView must not reach files beyond the asset URL
        // it loads, so all three file-access settings are off.
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertFalse(web.getSettings().getAllowFileAccess());
        assertFalse(web.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());
        // Opening the asset shows that guide.html ships with the app. The last-loaded URL only
        // records the request.
        app().getAssets().open("guide.html").close();

        // A link followed inside the page adds to its history.
        shadowOf(web).pushEntryToHistory("file:///android_asset/guide.html");
        // With two history entries the view can go back. The first back press must call goBack
        // once and leave the activity open, and the next press is expected to finish it.
        shadowOf(web).pushEntryToHistory("file:///android_asset/guide.html#buttons");
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
