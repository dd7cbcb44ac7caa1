/*
 * Picks which of two Android app stores, Myket or Bazaar, the app should treat as its store by
 * asking the package manager which of their packages exist on the device. When only one is present
 * it wins; otherwise the package that installed this app decides, and Myket is preferred when both
 * are present and the installer matches neither.
 */
package org.garranix.qmars.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class StoreDetector {
    private static final String TAG = "StoreDetector";

    public static final String MYKET_PACKAGE = "ir.mservices.market";
    public static final String BAZAAR_PACKAGE = "com.farsitel.bazaar";

    public enum Store {
        MYKET("myket"),
        BAZAAR("bazaar"),
        UNKNOWN("unknown");

        private final String key;

        Store(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    private final Context context;

    public StoreDetector(Context context) {
        // Keeps the application context so that a passed-in activity is not held after it ends.
        this.context = context.getApplicationContext();
    }

    public Store getInstalledStore() {
        boolean myketInstalled = isAppInstalled(MYKET_PACKAGE);
        boolean bazaarInstalled = isAppInstalled(BAZAAR_PACKAGE);

        if (myketInstalled && !bazaarInstalled) {
            return Store.MYKET;
        }

        if (bazaarInstalled && !myketInstalled) {
            return Store.BAZAAR;
        }

        // Both or neither store present: prefer the store that installed this app
        String installer = getInstallerPackage();
        if (installer != null) {
            if (installer.equals(MYKET_PACKAGE)) {
                return Store.MYKET;
            }
            if (installer.equals(BAZAAR_PACKAGE)) {
                return Store.BAZAAR;
            }
        }

        // With both stores installed and an installer matching neither, Myket wins; with neither
        // installed, both checks fail and UNKNOWN is returned.
        if (myketInstalled) return Store.MYKET;
        if (bazaarInstalled) return Store.BAZAAR;

        return Store.UNKNOWN;
    }

    public boolean isAppInstalled(String packageName) {
        try {
            // Only whether the lookup succeeds matters; a package that is not installed throws
            // NameNotFoundException, which becomes false.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private String getInstallerPackage() {
        try {
            return context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Exception e) {
            // Any failure logs a warning and returns null, which the caller treats like an
            // unrecognized installer.
            Log.w(TAG, "Could not determine installer package", e);
            return null;
        }
    }

    public boolean isMyketInstalled() {
        return isAppInstalled(MYKET_PACKAGE);
    }

    public boolean isBazaarInstalled() {
        return isAppInstalled(BAZAAR_PACKAGE);
    }
}
