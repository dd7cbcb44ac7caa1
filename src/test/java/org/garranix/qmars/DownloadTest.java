/*
 * Runs the two download screens end to end from the main screen, against a host that answers with
 * the bytes serve wrote to SERVED. Each test captures the intent the main button starts, pauses
 * the main activity as a covering screen would, and builds the download screen from that intent.
 * Downloads run off the main thread, so tests poll with waitUntil for button labels, finishing or
 * file changes. A finished screen sends the user back to the main screen, and backToMain delivers
 * that intent so the main screen can rebuild its rows.
 */
package org.garranix.qmars;

import static org.garranix.qmars.TestSupport.app;
import static org.garranix.qmars.TestSupport.click;
import static org.garranix.qmars.TestSupport.nextStarted;
import static org.garranix.qmars.TestSupport.toast;
import static org.garranix.qmars.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Random;

import org.garranix.garranix.R;
import org.garranix.qmars.ui.Activitypes27;
import org.garranix.qmars.ui.Activityvip;
import org.garranix.qmars.utils.ShrdPrfc;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Downloads from the main screen's buttons through the data host's stand-in, which answers every
 * request for the app's data with target/mitm/served.iso (see pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * This file is shared with the serving side. Each serve call overwrites it, so a test must
     * serve before it starts a download.
     */
    private static final File SERVED = new File("target/mitm/served.iso");
    private ShrdPrfc prfc;
    /**
     * A controller is kept so tests can pause and resume the main activity and hand it new intents
     * when screens return to it.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        prfc = new ShrdPrfc(app());
        prfc.set_guide_value(true);
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Seeding Random with the size makes the bytes depend only on the size. For example,
     * serve(300_000) writes the same 300,000 bytes every run, and the returned array is what the
     * downloaded file must equal.
     */
    private static byte[] serve(int size) throws IOException {
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        Files.write(SERVED.toPath(), data);
        return data;
    }

    /** Opens a download screen from the main screen's button, which covers the main screen. */
    private <T extends Activity> ActivityController<T> open(int button, Class<T> screen) {
        click(main.get().findViewById(R.id.main), button);
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Pausing matches the lifecycle of a screen that is covered by a new one. backToMain
        // resumes it later.
        main.pause();
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Opens a download screen and taps Start, returning once the download runs. */
    private <T extends Activity> ActivityController<T> openRunning(int button, Class<T> screen) throws InterruptedException {
        ActivityController<T> controller = open(button, screen);
        String pause = app().getString(R.string.pause);
        click(controller.get().findViewById(R.id.main), R.id.buttonStartDownload);
        // The start button switching to the pause label shows the download has begun. Callers
        // serve large files so it is still running when they act.
        waitUntil(() -> pause.equals(start(controller.get()).getText().toString()));
        return controller;
    }

    private static Button start(Activity screen) {
        return screen.findViewById(R.id.buttonStartDownload);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits for the screen to finish and returns to the main screen as it asks. */
    private void backToMain(Activity screen) throws InterruptedException {
        // When done, the screen finishes itself and starts the main activity with clear-top, so
        // the existing main activity is reused. newIntent followed by resume lets it refresh its
        // rows.
        waitUntil(screen::isFinishing);
        Intent back = nextStarted();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        main.newIntent(back).resume();
    }

    /** Downloads from the main screen's button, then checks the file, the main screen and a run. */
    private void assertDownloadsThenRuns(int button, Class<? extends Activity> screenClass, int hidden, String token, int runButton) throws Exception {
        // A 300,000-byte file completes quickly, so the test waits straight away for the screen to
        // finish instead of watching progress.
        byte[] served = serve(300_000);
        Activity screen = open(button, screenClass).get();
        click(screen.findViewById(R.id.main), R.id.buttonStartDownload);
        backToMain(screen);

        // The finished screen keeps its final texts, so percent and total can still be read from
        // it after the return.
        assertEquals("100%", text(screen, R.id.textpercent));
        assertEquals(prfc.formatSize(served.length), text(screen, R.id.texttotal));
        // The downloaded file must sit at the store's path for the token and match the served
        // bytes exactly.
        File data = prfc.secureStore().fileFor(token);
        assertArrayEquals(served, Files.readAllBytes(data.toPath()));
        assertEquals(View.GONE, main.get().findViewById(hidden).getVisibility());
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.line_manage_data).getVisibility());

        click(main.get().findViewById(R.id.main), R.id.btn_run_game);
        // Running the new data passes that same file's path to the emulator, so download and run
        // use one location.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), runButton);
        assertEquals(data.getAbsolutePath(), nextStarted().getStringExtra("org.garranix.garranix.Shortcuts"));
    }

    @Test
    public void freeDataDownloadsThenRuns() throws Exception {
        assertDownloadsThenRuns(R.id.btn_download_free_pes2027, Activitypes27.class, R.id.btn_download_free_pes2027,
                MainActivity.TOKEN_FREE, R.id.btn_run_campes27);
    }

    @Test
    public void vipDataDownloadsWithPremiumThenRuns() throws Exception {
        // The VIP screen downloads only when premium is set. Without premium, its start button
        // opens the purchase screen instead.
        prfc.set_accout_status(true);
        assertDownloadsThenRuns(R.id.btn_download_vip_data, Activityvip.class, R.id.vip_data_container,
                MainActivity.TOKEN_VIP, R.id.btn_run_vip);
    }

    @Test
    public void pauseThenResumeEndsWithTheServedBytes() throws Exception {
        prfc.set_accout_status(true);
        // 48 << 20 is 48 MiB, or 50,331,648 bytes, which is large enough that the download is
        // still running when the test acts.
        byte[] served = serve(48 << 20);
        Activityvip screen = openRunning(R.id.btn_download_vip_data, Activityvip.class).get();
        // A second tap on the start button while downloading pauses it. The label changes to the
        // resume text, and the speed line shows the stopped text.
        click(screen.findViewById(R.id.main), R.id.buttonStartDownload);
        waitUntil(() -> app().getString(R.string.resume).equals(start(screen).getText().toString()));
        assertEquals("متوقف شده", text(screen, R.id.txtSpeed));
        File data = prfc.secureStore().fileFor(MainActivity.TOKEN_VIP);
        // While paused, the final data file does not exist yet. It only appears once the download
        // completes.
        assertFalse(data.exists());

        click(screen.findViewById(R.id.main), R.id.buttonStartDownload);
        backToMain(screen);
        assertArrayEquals(served, Files.readAllBytes(data.toPath()));
    }

    @Test
    public void backDuringAVipDownloadCancelsItWithTheScreen() throws Exception {
        prfc.set_accout_status(true);
        serve(48 << 20);
        ActivityController<Activityvip> vip = openRunning(R.id.btn_download_vip_data, Activityvip.class);
        // Back during a VIP download finishes the screen and returns to main. After the screen is
        // destroyed, the store folder must become empty, so no partial data is left behind.
        vip.get().getOnBackPressedDispatcher().onBackPressed();
        backToMain(vip.get());
        vip.pause().stop().destroy();
        waitUntil(() -> prfc.secureStore().getSecretDir().list().length == 0);
    }

    @Test
    public void cancelLeavesNoFileAndResetsTheScreen() throws Exception {
        serve(48 << 20);
        Activitypes27 screen = openRunning(R.id.btn_download_free_pes2027, Activitypes27.class).get();
        // Cancel must reset the screen: the start label returns, cancel is disabled, percent is
        // cleared and the store folder is empty, while the screen stays open.
        click(screen.findViewById(R.id.main), R.id.buttonCanceDownload);
        waitUntil(() -> app().getString(R.string.start).equals(start(screen).getText().toString()));
        assertFalse(screen.findViewById(R.id.buttonCanceDownload).isEnabled());
        assertEquals("", text(screen, R.id.textpercent));
        assertEquals(0, prfc.secureStore().getSecretDir().list().length);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aHostThatDoesNotAnswerResetsBothScreensAndToasts() throws Exception {
        serve(1000);
        // The old proxy port is saved so the finally block can restore it for later tests.
        String port = System.getProperty("https.proxyPort");
        // Binding to port 0 picks a free port. Closing it at once leaves a port nothing listens
        // on, so connections made through this proxy setting fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            Activitypes27 free = open(R.id.btn_download_free_pes2027, Activitypes27.class).get();
            click(free.findViewById(R.id.main), R.id.buttonStartDownload);
            String failed = app().getString(R.string.some_error_occurred);
            // Each screen toasts the error text with its own suffix, " 1" for the free screen and
            // " 1 ☹️" for the VIP screen, so each wait knows which screen toasted.
            waitUntil(() -> (failed + " 1").equals(toast()));
            assertTrue(start(free).isEnabled());
            assertEquals(app().getString(R.string.start), start(free).getText().toString());
            assertFalse(free.isFinishing());

            prfc.set_accout_status(true);
            // The main activity was paused when the free screen opened, so it is resumed before
            // its VIP button is tapped.
            main.resume();
            Activityvip vip = open(R.id.btn_download_vip_data, Activityvip.class).get();
            click(vip.findViewById(R.id.main), R.id.buttonStartDownload);
            waitUntil(() -> (failed + " 1 ☹️").equals(toast()));
            assertTrue(start(vip).isEnabled());
            assertEquals("خطا در دانلود", text(vip, R.id.txtSpeed));
            assertNull(nextStarted());
            // Files ending in .temp are not counted, so only completed data files must be absent
            // after the failure.
            assertEquals(0, prfc.secureStore().getSecretDir().listFiles(f -> !f.getName().endsWith(".temp")).length);
        } finally {
            System.setProperty("https.proxyPort", port);
        }
    }
}
