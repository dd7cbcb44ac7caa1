/*
 * Static helpers that set the device state in Robolectric's shadows and read back what the app
 * did. They cover shared storage and all-files access, installed packages and the installer,
 * toasts, and the queue of started activities. Clicks and waits run the main looper, so that work
 * the app posts runs before a test asserts.
 */
package org.garranix.qmars;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.function.BooleanSupplier;

import org.garranix.garranix.R;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The device's side of the tests: storage, installed stores, toasts and the main thread. */
final class TestSupport {
    /**
     * Myket's package name, used both as an installed package and as an installer.
     */
    static final String MYKET = "ir.mservices.market";

    private TestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The device has shared storage; all-files access is held or refused. */
    static void allFilesAccess(boolean held) {
        // Gives the device a shared storage directory, whichever way access is then set.
        ShadowEnvironment.addExternalDir("sdcard");
        // All-files access is the manage_external_storage app-op for this app's uid and package:
        // MODE_ALLOWED when held, MODE_ERRORED when refused.
        shadowOf(app().getSystemService(AppOpsManager.class)).setMode("android:manage_external_storage",
                app().getApplicationInfo().uid, app().getPackageName(),
                held ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown in this test.
        if (toast == null) return null;
        // A plain toast yields its text from the shadow; a toast with a custom view yields the
        // message from its textViewMessage TextView.
        if (toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.textViewMessage)).getText().toString();
    }

    static Intent nextStarted() {
        // Each call takes one intent off the queue, and gives null once the queue is empty.
        return shadowOf(app()).getNextStartedActivity();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Runs what the click handler posted, so the caller sees its effects.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread's work until done holds, for up to a minute. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 6000 rounds of idling and then sleeping 10 ms, about a minute. done is checked
        // after each idle, so a condition that already holds returns after one idle without
        // sleeping.
        for (int i = 0; i < 6000; i++) {
            idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
