/*
 * Holds the app on a permission screen until storage access is granted, then opens MainActivity.
 * On Android 11 and above it needs all-files access; on older versions it needs the
 * WRITE_EXTERNAL_STORAGE runtime permission. If access already exists in onCreate it moves on at
 * once; otherwise the button asks step by step for notifications, runtime storage permission and
 * the all-files settings screen, depending on the version. Returning from that settings screen is
 * checked both in the result callback and in onResume. go_main creates a PSP folder tree on
 * external storage before starting MainActivity.
 */
package org.garranix.qmars.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.File;

import org.garranix.garranix.R;
import org.garranix.garranix.databinding.ActivitySplashBinding;
import org.garranix.qmars.MainActivity;
import org.garranix.qmars.utils.ShrdPrfc;

public class SplashActivity extends AppCompatActivity {

    private ActivitySplashBinding binding;
    /**
     * Created in onCreate and used for the denial toasts in onRequestPermissionsResult.
     */
    ShrdPrfc prfc;

    private ActivityResultLauncher<Intent> launcher;

    /**
     * Request codes that onRequestPermissionsResult uses to tell the storage answer from the
     * notification answer.
     */
    private static final int EXTERNAL_PERMISSION_CODE = 2;
    int REQUEST_MANAGE_ALL_FILES = 2296;

    private static final int POST_NOTIFICATION_CODE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.splash), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // AndroidX requires registration before the activity is started, so the launcher is set up
        // in onCreate. The result code is ignored; only the actual all-files grant decides whether
        // to continue.
        launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
                        go_main();
                    }
                }
        );
        prfc = new ShrdPrfc(this);
        // Checked on every launch, so a user who already granted access skips the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                go_main();
            }
        } else {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                go_main();
            }
        }
        binding.btnAllowPer.setOnClickListener(v -> {
            // On Android 13 and above, the first tap asks only for notifications. Once that is
            // granted, a later tap opens the all-files settings screen; a refusal opens it at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    if (!Environment.isExternalStorageManager()) {
                        openAllFilesSettings();
                    } else {
                        go_main();
                    }
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, POST_NOTIFICATION_CODE);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On Android 11 and 12 the runtime storage permission is asked first, and a later
                // tap opens the all-files settings screen.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if (!Environment.isExternalStorageManager()) {
                        openAllFilesSettings();
                    } else {
                        go_main();
                    }
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_PERMISSION_CODE);
                }
            } else {
                // Below Android 11 a grant does not move on by itself; onRequestPermissionsResult
                // only reports denials, so the next tap finds the permission granted and calls
                // go_main.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    go_main();
                else
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_PERMISSION_CODE);
            }
        });
    }

    /**
     * Tries the all-files screen for this package first; if launching it throws, the general
     * all-files list is opened instead. Both go through the launcher, so its callback sees the
     * result.
     */
    private void openAllFilesSettings() {
        try {
            // App-specific all-files access screen
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            launcher.launch(intent);
        } catch (Exception e) {
            // Fallback to the general all-files access screen
            Intent fallbackIntent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
            launcher.launch(fallbackIntent);
        }
        overridePendingTransition(R.anim.fade_on, R.anim.fade_off);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-check after the user returns from the settings screen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
            go_main();
        }
    }

    /**
     * Makes the PSP folder and its fixed subfolders at the root of external storage, skipping any
     * that exist. A failed subfolder is only logged and does not stop the app from continuing.
     */
    private void check_psp_folder() {
        File baseDir = new File(Environment.getExternalStorageDirectory(), "PSP");
        String[] folders = {"Cheats", "GAME", "PLUGINS", "GARRANIX_STATE", "SYSTEM", "TEXTURES", "SAVEDATA"};

        // خود پوشه PSP را ایجاد کن
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }

        // حالا زیرپوشه‌ها
        for (String f : folders) {
            File folder = new File(baseDir, f);
            if (!folder.exists()) {
                boolean created = folder.mkdirs();
                if (created) {
                    Log.d("FolderCreate", "✅ ساخته شد: " + folder.getAbsolutePath());
                } else {
                    Log.e("FolderCreate", "❌ خطا در ساخت: " + folder.getAbsolutePath());
                }
            }
        }
    }

    /**
     * The folders are created before MainActivity starts, so they already exist when it opens.
     * Returning from the settings screen runs both the result callback and onResume, so only the
     * first call starts MainActivity.
     */
    private void go_main() {
        if (isFinishing()) return;
        check_psp_folder();
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
        overridePendingTransition(R.anim.fade_on, R.anim.fade_off);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == EXTERNAL_PERMISSION_CODE) {
            // An empty result array, as when the dialog is dismissed, counts as a denial.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                prfc.showCustomToast(R.drawable.cancel, "مجوز تایید نشد!");
            }
        }
        if (requestCode == POST_NOTIFICATION_CODE) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                prfc.showCustomToast(R.drawable.cancel, "مجوز تایید نشد!");
                // This code is reached only from the Android 13 branch, so the all-files check is
                // available here. A refused notification request still leads straight on to the
                // storage settings screen.
                if (!Environment.isExternalStorageManager()) {
                    openAllFilesSettings();
                }
            }
        }
    }
}
