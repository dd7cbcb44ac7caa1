/*
 * Robolectric tests of SplashActivity's start-up. With all-files access already held, it builds
 * the PSP folder tree on shared storage and hands over to MainActivity, which opens with the guide
 * dialog. Without access, the allow button first asks for notifications and then opens the
 * all-files settings screen. On SDK Q it asks for WRITE_EXTERNAL_STORAGE instead. Every check
 * reads intents from one queue of started activities, so each step must use up or clear what the
 * step before it left.
 */
package org.garranix.qmars;

import static org.garranix.qmars.TestSupport.allFilesAccess;
import static org.garranix.qmars.TestSupport.app;
import static org.garranix.qmars.TestSupport.click;
import static org.garranix.qmars.TestSupport.nextStarted;
import static org.garranix.qmars.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;

import org.garranix.garranix.R;
import org.garranix.qmars.ui.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void withStorageAccessCreatesPspFoldersAndOpensMainWithTheGuide() {
        // Access is set before setup(), which takes the activity through create, start and resume,
        // so the splash finds it already held.
        allFilesAccess(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        File psp = new File(Environment.getExternalStorageDirectory(), "PSP");
        // All seven folders must exist under PSP; the folder name is the failure message, so the
        // report names the missing one.
        for (String folder : new String[]{"Cheats", "GAME", "PLUGINS", "GARRANIX_STATE", "SYSTEM", "TEXTURES", "SAVEDATA"}) {
            assertTrue(folder, new File(psp, folder).isDirectory());
        }
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // After starting MainActivity, the splash finishes itself.
        assertTrue(splash.isFinishing());

        // MainActivity is built from the intent the splash sent, so it sees the same extras; its
        // latest dialog must contain the rootGuide view.
        Robolectric.buildActivity(MainActivity.class, next).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.rootGuide) != null);
    }

    @Test
    public void withoutAccessAsksForNotificationsThenAllFilesAccess() {
        allFilesAccess(false);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        ShadowActivity shadow = shadowOf(splash);
        // Without access, nothing starts by itself; the user has to press the allow button.
        assertNull(nextStarted());

        click(splash.getWindow().getDecorView(), R.id.btn_allow_per);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);
        // Robolectric records the request but shows no dialog, so the test delivers the answer
        // itself with the recorded request code.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The refusal toast, matched word for word.
        assertEquals("مجوز تایید نشد!", toast());
        // A refusal does not hold the user here: the all-files settings screen opens anyway.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, nextStarted().getAction());
        // Leftover intents are cleared so that the next read sees only what the second click
        // starts.
        shadowOf(app()).clearNextStartedActivities();

        // With notifications already granted, the button skips that request and goes straight to
        // the settings screen.
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        click(splash.getWindow().getDecorView(), R.id.btn_allow_per);
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        // The settings intent names this app through a package: URI.
        assertEquals("package:" + app().getPackageName(), settings.getDataString());

        // Back from the settings screen without access: the user stays here.
        shadow.receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertNull(nextStarted());
        click(splash.getWindow().getDecorView(), R.id.btn_allow_per);
        settings = nextStarted();
        // Access is granted while the user is away, yet the result code stays RESULT_CANCELED, so
        // the splash has to check access itself rather than trust the code.
        allFilesAccess(true);
        shadow.receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // onResume follows the result and must not open the main screen a second time.
        controller.pause().resume();
        assertNull(nextStarted());
    }

    @Test
    public void belowAndroid11AsksForStorageWrite() {
        // SDK_INT is forced to Q to take the path for devices below Android 11; the finally block
        // puts it back even when an assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Access is never set up in this test, so the splash waits for the button.
            assertNull(nextStarted());

            click(splash.getWindow().getDecorView(), R.id.btn_allow_per);
            ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
            assertEquals("مجوز تایید نشد!", toast());
            // A refusal leaves the splash open for another try.
            assertFalse(splash.isFinishing());

            shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            click(splash.getWindow().getDecorView(), R.id.btn_allow_per);
            // Once the permission is granted, the click goes straight to MainActivity without a
            // new request.
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
    }
}
