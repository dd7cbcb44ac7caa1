/*
 * Pins down the plain rules behind the download screens and data files: the speed and time-left
 * calculation, the texts the screens show, the secure store's stable file names, and copying an
 * asset from a background thread. Most checks call ShrdPrfc and SecureStore directly, with no
 * screen involved.
 */
package org.garranix.qmars;

import static org.garranix.qmars.TestSupport.app;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;

import org.garranix.qmars.utils.SecureStore;
import org.garranix.qmars.utils.ShrdPrfc;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules that the download screens and the data files rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void speedAndTimeLeftNeedHalfASecondOfForwardProgress() {
        // 1 MiB in 1 s with 9 MiB left: 1 MiB/s and 9 s.
        assertArrayEquals(new long[]{1048576, 9000}, ShrdPrfc.calc_download_speed(0, 0, 1048576, 1000, 10485760));
        // Less than 500 ms elapsed, such as 499, gives zeros. So does a byte count that went
        // backwards, from 2000 to 1000. When nothing is left, the speed is kept and the time left
        // is 0.
        assertArrayEquals(new long[]{0, 0}, ShrdPrfc.calc_download_speed(0, 0, 1048576, 499, 10485760));
        assertArrayEquals(new long[]{0, 0}, ShrdPrfc.calc_download_speed(2000, 0, 1000, 1000, 10485760));
        assertArrayEquals(new long[]{1000, 0}, ShrdPrfc.calc_download_speed(0, 0, 1000, 1000, 1000));
    }

    @Test
    public void sizesPercentsAndTimesAreShownAsTheScreensExpect() {
        ShrdPrfc prfc = new ShrdPrfc(app());
        assertEquals("0 MB", prfc.formatSize(0));
        // Sizes use 1024-based units: 537395200 bytes is 512.5 MB, 4488192000 bytes rounds to 4.18
        // GB, and zero shows 0 MB.
        assertEquals("512.5 MB", prfc.formatSize(537395200));
        assertEquals("4.18 GB", prfc.formatSize(4488192000L));
        assertEquals("در حال اتصال...", prfc.formatSpeed(0));
        // Zero speed shows the connecting text. 1572864 bytes per second shows as 1.5 MB/SEC.
        assertEquals("1.5 MB/SEC", prfc.formatSpeed(1572864));
        // Under one second shows a fixed text. Otherwise the two largest units are shown: 125000
        // ms gives 2 minutes and 5 seconds, and 3665000 ms gives 1 hour and 1 minute with the 5
        // seconds dropped.
        assertEquals("لحظاتی دیگر", prfc.formatRemaining(999));
        assertEquals("45 ثانیه", prfc.formatRemaining(45000));
        assertEquals("2 دقیقه و 5 ثانیه", prfc.formatRemaining(125000));
        assertEquals("1 ساعت و 1 دقیقه", prfc.formatRemaining(3665000));
        // A zero total gives 0 instead of dividing by zero. The 5 GB of 20 GB pair checks values
        // past the int range and gives 25.
        assertEquals("0٪", prfc.getProgressPercent(5, 0));
        assertEquals("25٪", prfc.getProgressPercent(5000000000L, 20000000000L));
    }

    @Test
    public void eachDataFileKeepsItsHiddenNameAcrossStarts() {
        SecureStore store = new SecureStore(app());
        File vip = store.fileFor("vip");
        File free = store.fileFor("free");
        // The store's folder name starts with a dot, and the VIP file sits directly inside it.
        assertTrue(store.getSecretDir().getName().startsWith("."));
        assertEquals(store.getSecretDir(), vip.getParentFile());
        assertNotEquals(vip, free);
        // Tokens match after trimming and ignoring case, so " VIP " maps to the same file as
        // "vip".
        assertEquals(vip, store.fileFor(" VIP "));

        // A new store instance resolves the same names, so data saved in one start is found in the
        // next.
        SecureStore later = new SecureStore(app());
        assertEquals(vip, later.fileFor("vip"));
        assertEquals(free.getName(), later.downloadFileName("free"));
    }

    @Test
    public void anAssetCopiesWhenAskedFromABackgroundThread() throws Exception {
        // The helper gets an activity context, but the copy runs on a separate thread with its
        // result awaited. It must return true and match the asset byte for byte.
        ShrdPrfc prfc = new ShrdPrfc(Robolectric.buildActivity(Activity.class).setup().get());
        File copy = new File(app().getFilesDir(), "guide.html");
        FutureTask<Boolean> task = new FutureTask<>(() -> prfc.copy_from_asset("guide.html", copy.getPath()));
        new Thread(task).start();
        assertTrue(task.get());
        try (InputStream asset = app().getAssets().open("guide.html")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
    }
}
