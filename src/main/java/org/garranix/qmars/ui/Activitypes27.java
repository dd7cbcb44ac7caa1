/*
 * Downloads one data file with PRDownloader into the directory given by
 * prfc.secureStore().getSecretDir(), showing progress, speed and remaining time, then returns to
 * MainActivity when the download completes. A single button cycles the request through start,
 * pause and resume by asking PRDownloader for the status of the stored id downloadIdpes27, and a
 * second button cancels it. Listeners chained on the request update the views. The progress
 * listener keeps a sampling window in speedWinBytes and speedWinTime and uses it to estimate
 * speed. Cancel and error both reset the views, the window and the id to their starting values.
 */
package org.garranix.qmars.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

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
import org.garranix.qmars.utils.EncryptDecrypt;
import org.garranix.qmars.utils.ShrdPrfc;

public class Activitypes27 extends AppCompatActivity {
    ShrdPrfc prfc;
    File file;
    private DownloadBinding binding;
    /**
     * Id returned by PRDownloader.download. It is 0 before the first start and after a cancel or
     * error, and both buttons and onDestroy read it.
     */
    int downloadIdpes27;

    /**
     * Byte count already downloaded at the moment speedWinTime was recorded, which marks the start
     * of the current speed sample.
     */
    long speedWinBytes = 0L;
    /**
     * Wall-clock millis at which the window opened. A value of 0 means no window is open yet, so
     * the next progress event only opens one.
     */
    long speedWinTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        binding = DownloadBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Touches outside the window do not finish the activity when it is shown with a
        // dialog-style theme.
        setFinishOnTouchOutside(false);
        prfc = new ShrdPrfc(this);
        setupListeners();
        binding.txtname.setText("دیتای رایگان 2027");

        // Back press goes through goMain, so it leads to MainActivity with the same flags used
        // after a completed download.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                goMain();
            }
        });
    }

    public void setupListeners() {

        binding.buttonStartDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click while the request is running only pauses it. The button stays enabled,
                // so the next click reaches the resume branch below.
                if (Status.RUNNING == PRDownloader.getStatus(downloadIdpes27)) {
                    PRDownloader.pause(downloadIdpes27);
                    return;
                }

                // Resume and fresh start both disable the button and show a spinner. The
                // start-or-resume listener re-enables the button, and onError re-enables it if the
                // request fails.
                binding.buttonStartDownload.setEnabled(false);
                binding.downloadPb.setIndeterminate(true);
                binding.downloadPb.setIndeterminateDrawable(getResources().getDrawable(R.drawable.circular_progress_bar));

                if (Status.PAUSED == PRDownloader.getStatus(downloadIdpes27)) {
                    PRDownloader.resume(downloadIdpes27);
                    return;
                }

                // Fresh download. The target directory and file name come from prfc.secureStore(),
                // and the URL from prfc.pes_27_url() is passed through EncryptDecrypt.DecryptThis
                // first.
                file = prfc.secureStore().getSecretDir();

                downloadIdpes27 = PRDownloader.download(EncryptDecrypt.DecryptThis(prfc.pes_27_url()), file.getAbsolutePath(), prfc.secureStore().downloadFileName(MainActivity.TOKEN_FREE))
                        .build()
                        .setOnStartOrResumeListener(() -> {
                            // Runs on both start and resume. It replaces the spinner with a
                            // determinate bar, turns the button into pause, and enables cancel.
                            binding.downloadPb.setIndeterminate(false);
                            binding.buttonStartDownload.setEnabled(true);
                            binding.buttonStartDownload.setText(R.string.pause);
                            binding.buttonCanceDownload.setEnabled(true);

                            // ریست speed tracker
                            speedWinBytes = 0L;
                            speedWinTime = 0L;
                            binding.txtSpeed.setText("در حال اتصال...");
                            binding.txtRemaining.setText("لحظاتی دیگر");
                        })
                        .setOnPauseListener(() -> {
                            // The speed window is left as it is here because the start-or-resume
                            // listener clears it when the download resumes.
                            binding.buttonStartDownload.setText(R.string.resume);
                            binding.txtSpeed.setText("متوقف شده");
                        })
                        .setOnCancelListener(() -> {
                            // Cancel puts the views back to their state before any download and
                            // clears the speed window.
                            binding.buttonStartDownload.setText(R.string.start);
                            binding.buttonCanceDownload.setEnabled(false);
                            binding.downloadPb.setProgress(0);
                            binding.textcurrent.setText("");
                            binding.texttotal.setText("");
                            binding.textpercent.setText("");
                            binding.txtSpeed.setText("در حال اتصال...");
                            binding.txtRemaining.setText("لحظاتی دیگر");
                            speedWinBytes = 0L;
                            speedWinTime = 0L;
                            // With the id cleared, onDestroy skips its cancel call for this
                            // request.
                            downloadIdpes27 = 0;
                            binding.downloadPb.setIndeterminate(false);
                        })
                        .setOnProgressListener(progress -> {
                            long cur = progress.currentBytes;
                            long tot = progress.totalBytes;

                            // The percentage stays 0 while the total size is unknown (tot of 0 or
                            // less), which avoids dividing by zero. Otherwise it is clamped to
                            // 0..100. Example: cur 5,000,000 and tot 20,000,000 give 500,000,000 /
                            // 20,000,000 = 25.
                            int safePct = 0;
                            if (tot > 0L) {
                                long pct = (cur * 100L) / tot;
                                safePct = (int) Math.max(0L, Math.min(100L, pct));
                            }
                            // A final copy is made so the UI lambda can capture the percentage.
                            final int pct = safePct;

                            runOnUiThread(() -> {
                                binding.downloadPb.setIndeterminate(false);
                                binding.downloadPb.setMax(100);
                                binding.downloadPb.setProgress(pct);
                                binding.progressBarLine.setMax(100);
                                binding.progressBarLine.setProgress(pct);
                                binding.textcurrent.setText(prfc.get_currentBytes(cur));
                                binding.texttotal.setText(prfc.get_totalBytes(tot));
                                binding.textpercent.setText(prfc.getProgressPercent(cur, tot));
                            });

                            long now = System.currentTimeMillis();
                            // The first sample after a start or resume only records a baseline and
                            // returns. No speed is shown until the second progress event.
                            if (speedWinTime <= 0L) {
                                speedWinTime = now;
                                speedWinBytes = cur;
                                return;
                            }

                            // Passes the window start, the current sample and the total to prfc's
                            // calculation. calc[0] is formatted as the speed and calc[1] as the
                            // remaining time.
                            long[] calc = ShrdPrfc.calc_download_speed(
                                    speedWinBytes,
                                    speedWinTime,
                                    cur, now, tot
                            );

                            // A non-positive result returns before the window moves. The next
                            // sample is then measured from the same older start, over a longer
                            // span.
                            if (calc[0] <= 0L) return;

                            String speedStr = prfc.formatSpeed(calc[0]);
                            String remainingStr = prfc.formatRemaining(calc[1]);

                            runOnUiThread(() -> {
                                binding.txtSpeed.setText(speedStr);
                                binding.txtRemaining.setText(remainingStr);
                            });

                            // The window slides to the current sample, so each shown reading
                            // covers only the interval since the previous one.
                            speedWinBytes = cur;
                            speedWinTime = now;
                        })
                        .start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {

                                // The views are forced to 100% whatever the last progress event
                                // reported, and both buttons are disabled.
                                runOnUiThread(() -> {
                                    binding.downloadPb.setIndeterminate(false);
                                    binding.downloadPb.setMax(100);
                                    binding.downloadPb.setProgress(100);
                                    binding.progressBarLine.setMax(100);
                                    binding.progressBarLine.setProgress(100);
                                    binding.textpercent.setText("100%");
                                    binding.buttonStartDownload.setEnabled(false);
                                    binding.buttonCanceDownload.setEnabled(false);
                                    binding.buttonStartDownload.setText(R.string.completed);
                                    binding.txtSpeed.setText("دانلود کامل شد");
                                    binding.txtRemaining.setText("آماده اجرا");
                                });

                                // goMain finishes this activity right after the completed state is
                                // posted.
                                goMain();
                            }

                            @Override
                            public void onError(com.downloader.Error error) {
                                // Resets the same state as cancel and also re-enables the start
                                // button that the click disabled. The error text goes to the debug
                                // log.
                                binding.buttonStartDownload.setText(R.string.start);
                                Toast.makeText(getApplicationContext(),
                                        getString(R.string.some_error_occurred) + " 1",
                                        Toast.LENGTH_SHORT).show();
                                binding.textcurrent.setText("");
                                binding.texttotal.setText("");
                                binding.textpercent.setText("");
                                binding.txtSpeed.setText("در حال اتصال...");
                                binding.txtRemaining.setText("لحظاتی دیگر");
                                speedWinBytes = 0L;
                                speedWinTime = 0L;
                                binding.downloadPb.setProgress(0);
                                downloadIdpes27 = 0;
                                binding.buttonCanceDownload.setEnabled(false);
                                binding.downloadPb.setIndeterminate(false);
                                binding.buttonStartDownload.setEnabled(true);
                                Log.d("DEBUG", error.toString());
                            }
                        });
            }
        });

        binding.buttonCanceDownload.setOnClickListener(v -> {
            // Only requests cancellation for the current id. The cancel listener performs the view
            // and state reset.
            PRDownloader.cancel(downloadIdpes27);
        });
    }

    private void goMain() {
        Intent intent = new Intent(Activitypes27.this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task. It removes the
        // activities above it and delivers the intent to onNewIntent instead of creating a new
        // instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only an id that cancel or error has not reset. Exceptions are ignored so
        // teardown continues.
        if (downloadIdpes27 != 0) {
            try {
                PRDownloader.cancel(downloadIdpes27);
            } catch (Exception ignored) {
            }
        }
    }
}
