/*
 * Tests of StoreDetector's choice of store. The installed store apps decide when exactly one of
 * Myket or Bazaar is present. The installer of this app decides when neither or both are present.
 * With both present and an installer that is neither store, Myket is chosen; with neither present
 * and no installer, the answer is UNKNOWN.
 */
package org.garranix.qmars;

import static org.garranix.qmars.TestSupport.MYKET;
import static org.garranix.qmars.TestSupport.app;
import static org.garranix.qmars.TestSupport.install;
import static org.junit.Assert.assertEquals;

import org.garranix.qmars.utils.StoreDetector;
import org.garranix.qmars.utils.StoreDetector.Store;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreDetectorTest {
    private static final String BAZAAR = "com.farsitel.bazaar";

    /**
     * Sets the installer that the package manager reports for this app itself.
     */
    private static void installedBy(String installer) {
        app().getPackageManager().setInstallerPackageName(app().getPackageName(), installer);
    }

    @Test
    public void neitherStoreLeavesItToTheInstaller() {
        // Nothing is installed and no installer is set, so there is nothing to choose from.
        assertEquals(Store.UNKNOWN, new StoreDetector(app()).getInstalledStore());
        installedBy(MYKET);
        assertEquals(Store.MYKET, new StoreDetector(app()).getInstalledStore());
        installedBy(BAZAAR);
        assertEquals(Store.BAZAAR, new StoreDetector(app()).getInstalledStore());
    }

    @Test
    public void aSingleStoreWinsOverTheInstaller() {
        installedBy(MYKET);
        // Installed Bazaar beats Myket as the installer.
        install(BAZAAR);
        assertEquals(Store.BAZAAR, new StoreDetector(app()).getInstalledStore());
    }

    @Test
    public void bothStoresLeaveItToTheInstallerThenMyket() {
        install(MYKET);
        install(BAZAAR);
        assertEquals(Store.MYKET, new StoreDetector(app()).getInstalledStore());
        installedBy(BAZAAR);
        assertEquals(Store.BAZAAR, new StoreDetector(app()).getInstalledStore());
        // The Play Store package is neither store, so the tie falls back to Myket.
        installedBy("com.android.vending");
        assertEquals(Store.MYKET, new StoreDetector(app()).getInstalledStore());
    }
}
