/*
 * Downloads one data file with PRDownloader, but only after a stored flag read through ShrdPrfc
 * shows access; otherwise the start button sends the user to the payment activity. ShrdPrfc
 * supplies the destination directory, the encrypted URL and the file name, and it formats the
 * byte, speed and remaining-time texts. The start button starts, pauses or resumes one job, chosen
 * by downloadIdOne and the job status. Progress callbacks update two bars and the labels, and a
 * lastBytes/lastSpeedTime sample pair feeds the speed estimate. Cancel and error handling reset
 * the id and the sample pair to 0, and completion or Back returns to MainActivity.
 */
package org.garranix.qmars.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.Status;

import java.io.File;

import org.garranix.garranix.R;
import org.garranix.garranix.databinding.DownloadBinding;
import org.garranix.qmars.MainActivity;
import org.garranix.qmars.payment.ActivityMyket;
import org.garranix.qmars.utils.EncryptDecrypt;
import org.garranix.qmars.utils.ShrdPrfc;

public class Activityvip extends AppCompatActivity {
    private static final String TAG = "Activityvip";

    /**
     * Set to null in onDestroy; every download callback checks it first, so a callback that runs
     * after destruction returns early instead of touching views.
     */
    private DownloadBinding binding;
    private ShrdPrfc prfc;
    private File file;

    /**
     * Id of the current PRDownloader job; 0 means no job, which makes the next start tap create a
     * new download instead of pausing or resuming.
     */
    private int downloadIdOne = 0;

    /**
     * Byte count and wall-clock time of the last progress sample used for speed; a time of 0 means
     * no baseline yet.
     */
    private long lastBytes = 0;
    private long lastSpeedTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);

        binding = DownloadBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // These run after setContentView because each one reads views from the inflated binding.
        setupWindowInsets();
        setupPreferences();
        setupUi();
        setupBackButton();
        setupListeners();
    }

    private void setupWindowInsets() {
        // EdgeToEdge lets content draw under the system bars, so the root is padded by their
        // insets to keep controls visible.
        ViewCompat.setOnApplyWindowInsetsListener(
                findViewById(R.id.main),
                (v, insets) -> {
                    Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    v.setPadding(
                            systemBars.left,
                            systemBars.top,
                            systemBars.right,
                            systemBars.bottom
                    );
                    return insets;
                }
        );
    }

    private void setupPreferences() {
        prfc = new ShrdPrfc(this);
    }

    /**
     * Start is enabled and cancel is disabled because no job exists yet on a fresh screen.
     */
    private void setupUi() {
        binding.txtname.setText("دیتای 2027 لیگ برتر ایران");
        binding.buttonStartDownload.setText(R.string.start);

        binding.buttonStartDownload.setEnabled(true);
        binding.buttonCanceDownload.setEnabled(false);

        resetDownloadUi();
    }

    private void setupListeners() {
        binding.buttonStartDownload.setOnClickListener(view -> {
            // Without access the screen passes return_to_download=true to the payment activity and
            // finishes, so it does not stay underneath it.
            if (!prfc.get_stus()) {
                Intent i = new Intent(this, ActivityMyket.class);
                i.putExtra("return_to_download", true);
                startActivity(i);
                overridePendingTransition(R.anim.fade_on, R.anim.fade_off);
                finish();
            } else {
                startDownload();
            }
        });

        // Cancelling only asks PRDownloader to cancel; the UI and id are reset later by the job's
        // cancel listener.
        binding.buttonCanceDownload.setOnClickListener(view -> {
            if (downloadIdOne != 0) {
                PRDownloader.cancel(downloadIdOne);
            }
        });
    }

    private void setupBackButton() {
        // Back always goes through goMain, so this screen reopens MainActivity instead of simply
        // popping off the stack.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                goMain();
            }
        });
    }

    /**
     * One button cycles the job: a running job is paused, a paused one resumed, anything else
     * starts a new download. For example, the first tap starts, the second pauses and the third
     * resumes the same id.
     */
    private void startDownload() {
        if (downloadIdOne != 0 && Status.RUNNING == PRDownloader.getStatus(downloadIdOne)) {
            PRDownloader.pause(downloadIdOne);
            return;
        }

        if (downloadIdOne != 0 && Status.PAUSED == PRDownloader.getStatus(downloadIdOne)) {
            PRDownloader.resume(downloadIdOne);
            return;
        }

        // Both buttons stay disabled from here until the start listener fires or an error restores
        // them.
        prepareDownloadUi();

        file = prfc.secureStore().getSecretDir();

        Log.d(TAG, "Download destination prepared");

        String downloadUrl;

        try {
            // The URL is stored encrypted; if decryption throws, no job is created and
            // showDownloadError re-enables the start button that prepareDownloadUi disabled.
            downloadUrl = EncryptDecrypt.DecryptThis(prfc.vip_url());
        } catch (Exception e) {
            Log.e(TAG, "Failed to decrypt download URL", e);
            showDownloadError();
            return;
        }

        // The returned id is stored at once, so later taps and onDestroy can reach this job.
        downloadIdOne = PRDownloader.download(
                        downloadUrl,
                        file.getAbsolutePath(),
                        prfc.secureStore().downloadFileName(MainActivity.TOKEN_VIP)
                )
                .build()

                .setOnStartOrResumeListener(() -> {
                    // Each listener checks the binding because the job can outlive the views.
                    if (binding == null) return;

                    binding.downloadPb.setMax(100);
                    binding.downloadPb.setIndeterminate(false);

                    // The start button doubles as pause while the job runs, so its label changes
                    // to pause.
                    binding.buttonStartDownload.setEnabled(true);
                    binding.buttonStartDownload.setText(R.string.pause);
                    binding.buttonCanceDownload.setEnabled(true);

                    // After every start or resume, the first progress sample only sets a fresh
                    // speed baseline, so bytes from before a pause do not count as new.
                    lastBytes = 0;
                    lastSpeedTime = 0;

                    binding.txtSpeed.setText("در حال اتصال...");
                    binding.txtRemaining.setText("لحظاتی دیگر");
                })

                .setOnPauseListener(() -> {
                    if (binding == null) return;

                    // With the label on resume, the next tap finds the PAUSED status and resumes
                    // the same job.
                    binding.buttonStartDownload.setText(R.string.resume);
                    binding.txtSpeed.setText("متوقف شده");
                    binding.txtRemaining.setText("دانلود متوقف است");
                })

                .setOnCancelListener(() -> {
                    if (binding == null) return;

                    // Clearing the id here is what makes the next tap start a fresh download.
                    resetDownloadState();
                })

                .setOnProgressListener(progress -> {
                    if (binding == null || isFinishing() || isDestroyed()) return;

                    long currentBytesLong = progress.currentBytes;
                    long totalBytesLong = progress.totalBytes;

                    // Stays 0 while the total size is unknown (0 or negative), so the bars show
                    // empty instead of dividing by zero.
                    int progressPercent = 0;

                    if (totalBytesLong > 0) {
                        // The product is computed in long before the int cast and clamped to
                        // 0..100. Example: 512,000 of 2,048,000 bytes gives 51,200,000 / 2,048,000
                        // = 25.
                        progressPercent = Math.max(
                                0,
                                Math.min(
                                        100,
                                        (int) ((currentBytesLong * 100L) / totalBytesLong)
                                )
                        );
                    }

                    binding.downloadPb.setMax(100);
                    binding.downloadPb.setIndeterminate(false);
                    binding.downloadPb.setProgress(progressPercent);

                    binding.progressBarLine.setMax(100);
                    binding.progressBarLine.setProgress(progressPercent);

                    // Byte counts and percent text are formatted by ShrdPrfc, while the bars use
                    // the locally computed percent.
                    binding.textcurrent.setText(prfc.get_currentBytes(currentBytesLong));
                    binding.texttotal.setText(prfc.get_totalBytes(totalBytesLong));
                    binding.textpercent.setText(
                            prfc.getProgressPercent(currentBytesLong, totalBytesLong)
                    );

                    updateDownloadSpeed(currentBytesLong, totalBytesLong);
                })

                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        Log.d(TAG, "Download completed");

                        if (binding == null || isFinishing() || isDestroyed()) return;

                        binding.downloadPb.setMax(100);
                        binding.downloadPb.setIndeterminate(false);
                        binding.downloadPb.setProgress(100);

                        binding.progressBarLine.setMax(100);
                        binding.progressBarLine.setProgress(100);

                        binding.textpercent.setText("100%");

                        binding.buttonStartDownload.setEnabled(false);
                        binding.buttonCanceDownload.setEnabled(false);
                        binding.buttonStartDownload.setText(R.string.completed);

                        binding.txtSpeed.setText("دانلود کامل شد");
                        binding.txtRemaining.setText("آماده اجرا");

                        // On success the screen leaves at once for MainActivity.
                        goMain();
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        Log.e(TAG, "Download error: " + error);

                        if (binding == null || isFinishing() || isDestroyed()) return;

                        // showDownloadError resets the id and buttons, so the user can try again
                        // with the same button.
                        showDownloadError();
                    }
                });
    }

    /**
     * Like resetDownloadUi, but it shows 0% and disables both buttons while a new job is being
     * created.
     */
    private void prepareDownloadUi() {
        binding.buttonStartDownload.setEnabled(false);
        binding.buttonCanceDownload.setEnabled(false);

        binding.downloadPb.setMax(100);
        binding.downloadPb.setIndeterminate(false);
        binding.downloadPb.setProgress(0);

        binding.progressBarLine.setMax(100);
        binding.progressBarLine.setProgress(0);

        binding.textcurrent.setText("");
        binding.texttotal.setText("");
        binding.textpercent.setText("0%");

        binding.txtSpeed.setText("در حال اتصال...");
        binding.txtRemaining.setText("لحظاتی دیگر");

        resetSpeedCalculation();
    }

    /**
     * Speed is measured between the stored sample and this one. The stored sample moves forward
     * only when the measured speed is positive, so after a sample with no positive speed the next
     * one is measured over a longer window from the older baseline.
     */
    private void updateDownloadSpeed(long currentBytes, long totalBytes) {
        if (binding == null || isFinishing() || isDestroyed()) return;

        long now = System.currentTimeMillis();

        // A lastSpeedTime of 0 is set by the start listener, resetDownloadState and
        // showDownloadError. The first sample after that only records a baseline and shows nothing.
        if (lastSpeedTime <= 0) {
            lastSpeedTime = now;
            lastBytes = currentBytes;
            return;
        }

        // Returns {bytes per second, milliseconds remaining} measured between the stored sample
        // and this one.
        long[] calculated = ShrdPrfc.calc_download_speed(
                lastBytes,
                lastSpeedTime,
                currentBytes,
                now,
                totalBytes
        );

        long bytesPerSecond = calculated[0];
        long millisRemaining = calculated[1];

        // A zero or negative speed leaves the previous texts on screen instead of showing a
        // meaningless rate.
        if (bytesPerSecond > 0) {
            binding.txtSpeed.setText(prfc.formatSpeed(bytesPerSecond));
            binding.txtRemaining.setText(prfc.formatRemaining(millisRemaining));

            lastBytes = currentBytes;
            lastSpeedTime = now;
        }
    }

    private void resetSpeedCalculation() {
        lastBytes = 0;
        // Unlike the reset methods, this sets the time to now rather than 0; the start listener
        // then clears it before the first progress sample.
        lastSpeedTime = System.currentTimeMillis();
    }

    /**
     * Used once during setup; unlike prepareDownloadUi it leaves the percent text empty and does
     * not touch the buttons.
     */
    private void resetDownloadUi() {
        binding.downloadPb.setMax(100);
        binding.downloadPb.setIndeterminate(false);
        binding.downloadPb.setProgress(0);

        binding.progressBarLine.setMax(100);
        binding.progressBarLine.setProgress(0);

        binding.textcurrent.setText("");
        binding.texttotal.setText("");
        binding.textpercent.setText("");

        binding.txtSpeed.setText("در حال اتصال...");
        binding.txtRemaining.setText("لحظاتی دیگر");
    }

    /**
     * Runs from the cancel listener and returns the screen to its idle state, including clearing
     * the job id and speed baseline.
     */
    private void resetDownloadState() {
        binding.buttonStartDownload.setText(R.string.start);
        binding.buttonStartDownload.setEnabled(true);
        binding.buttonCanceDownload.setEnabled(false);

        binding.downloadPb.setMax(100);
        binding.downloadPb.setIndeterminate(false);
        binding.downloadPb.setProgress(0);

        binding.progressBarLine.setMax(100);
        binding.progressBarLine.setProgress(0);

        binding.textcurrent.setText("");
        binding.texttotal.setText("");
        binding.textpercent.setText("");

        binding.txtSpeed.setText("در حال اتصال...");
        binding.txtRemaining.setText("لحظاتی دیگر");

        lastBytes = 0;
        lastSpeedTime = 0;
        downloadIdOne = 0;

        Log.d(TAG, "Download cancelled");
    }

    /**
     * Also called from startDownload when decryption fails, before any callback exists, so it does
     * its own binding check.
     */
    private void showDownloadError() {
        if (binding == null) return;

        binding.buttonStartDownload.setText(R.string.start);
        binding.buttonStartDownload.setEnabled(true);
        binding.buttonCanceDownload.setEnabled(false);

        binding.downloadPb.setMax(100);
        binding.downloadPb.setIndeterminate(false);
        binding.downloadPb.setProgress(0);

        binding.progressBarLine.setMax(100);
        binding.progressBarLine.setProgress(0);

        binding.textcurrent.setText("");
        binding.texttotal.setText("");
        binding.textpercent.setText("");

        binding.txtSpeed.setText("خطا در دانلود");
        binding.txtRemaining.setText("دوباره تلاش کنید");

        lastBytes = 0;
        lastSpeedTime = 0;
        downloadIdOne = 0;

        // The first argument is 0, where other calls pass a drawable resource.
        prfc.showCustomToast(
                0,
                getString(R.string.some_error_occurred) + " 1 ☹️"
        );
    }

    /**
     * With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task has the activities above
     * it removed and receives this intent, instead of a second copy being stacked.
     */
    private void goMain() {
        Intent intent = new Intent(this, MainActivity.class);

        intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
        );

        startActivity(intent);
        overridePendingTransition(R.anim.fade_on, R.anim.fade_off);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A download left running would lose its id, so it is cancelled with the screen.
        if (downloadIdOne != 0) {
            PRDownloader.cancel(downloadIdOne);
        }
        // Cleared after the cancel so that any callback that still arrives takes its early return.
        binding = null;
    }
}
