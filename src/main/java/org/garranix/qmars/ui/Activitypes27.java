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
    int downloadIdpes26;

    long speedWinBytes = 0L;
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

        setFinishOnTouchOutside(false);
        prfc = new ShrdPrfc(this);
        onClickListenerOne();
        binding.txtname.setText("دیتای رایگان 2027");

        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                goMain();
            }
        });
    }

    public void onClickListenerOne() {

        binding.buttonStartDownload.setOnClickListener(new View.OnClickListener() {
            final Activitypes27 activity = Activitypes27.this;

            @Override
            public void onClick(View v) {
                if (Status.RUNNING == PRDownloader.getStatus(downloadIdpes26)) {
                    PRDownloader.pause(downloadIdpes26);
                    return;
                }

                binding.buttonStartDownload.setEnabled(false);
                binding.downloadPb.setIndeterminate(true);
                binding.downloadPb.setIndeterminateDrawable(getResources().getDrawable(R.drawable.circular_progress_bar));

                if (Status.PAUSED == PRDownloader.getStatus(downloadIdpes26)) {
                    PRDownloader.resume(downloadIdpes26);
                    return;
                }

                file = prfc.secureStore().getSecretDir();

                downloadIdpes26 = PRDownloader.download(EncryptDecrypt.DecryptThis(prfc.pes_27_url()), file.getAbsolutePath(), prfc.secureStore().downloadFileName("free"))
                        .build()
                        .setOnStartOrResumeListener(() -> {
                            activity.binding.downloadPb.setIndeterminate(false);
                            activity.binding.buttonStartDownload.setEnabled(true);
                            activity.binding.buttonStartDownload.setText(R.string.pause);
                            activity.binding.buttonCanceDownload.setEnabled(true);

                            // ریست speed tracker
                            activity.speedWinBytes = 0L;
                            activity.speedWinTime = 0L;
                            activity.binding.txtSpeed.setText("در حال اتصال...");
                            activity.binding.txtRemaining.setText("لحظاتی دیگر");
                        })
                        .setOnPauseListener(() -> {
                            activity.binding.buttonStartDownload.setText(R.string.resume);
                            activity.binding.txtSpeed.setText("متوقف شده");
                        })
                        .setOnCancelListener(() -> {
                            activity.binding.buttonStartDownload.setText(R.string.start);
                            activity.binding.buttonCanceDownload.setEnabled(false);
                            activity.binding.downloadPb.setProgress(0);
                            activity.binding.textcurrent.setText("");
                            activity.binding.texttotal.setText("");
                            activity.binding.textpercent.setText("");
                            activity.binding.txtSpeed.setText("در حال اتصال...");
                            activity.binding.txtRemaining.setText("لحظاتی دیگر");
                            activity.speedWinBytes = 0L;
                            activity.speedWinTime = 0L;
                            activity.downloadIdpes26 = 0;
                            activity.binding.downloadPb.setIndeterminate(false);
                        })
                        .setOnProgressListener(progress -> {
                            long cur = progress.currentBytes;
                            long tot = progress.totalBytes;

                            int safePct = 0;
                            if (tot > 0L) {
                                long pct = (cur * 100L) / tot;
                                safePct = (int) Math.max(0L, Math.min(100L, pct));
                            }
                            final int pct = safePct;

                            activity.runOnUiThread(() -> {
                                activity.binding.downloadPb.setIndeterminate(false);
                                activity.binding.downloadPb.setMax(100);
                                activity.binding.downloadPb.setProgress(pct);
                                activity.binding.progressBarLine.setMax(100);
                                activity.binding.progressBarLine.setProgress(pct);
                                activity.binding.textcurrent.setText(prfc.get_currentBytes(cur));
                                activity.binding.texttotal.setText(prfc.get_totalBytes(tot));
                                activity.binding.textpercent.setText(prfc.getProgressPercent(cur, tot));
                            });

                            long now = System.currentTimeMillis();
                            if (activity.speedWinTime <= 0L) {
                                activity.speedWinTime = now;
                                activity.speedWinBytes = cur;
                                return;
                            }

                            long[] calc = ShrdPrfc.calc_download_speed(
                                    activity.speedWinBytes,
                                    activity.speedWinTime,
                                    cur, now, tot
                            );

                            if (calc[0] <= 0L) return;

                            String speedStr = prfc.formatSpeed(calc[0]);
                            String remainingStr = prfc.formatRemaining(calc[1]);

                            activity.runOnUiThread(() -> {
                                activity.binding.txtSpeed.setText(speedStr);
                                activity.binding.txtRemaining.setText(remainingStr);
                            });

                            activity.speedWinBytes = cur;
                            activity.speedWinTime = now;
                        })
                        .start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {

                                activity.runOnUiThread(() -> {
                                    activity.binding.downloadPb.setIndeterminate(false);
                                    activity.binding.downloadPb.setMax(100);
                                    activity.binding.downloadPb.setProgress(100);
                                    activity.binding.progressBarLine.setMax(100);
                                    activity.binding.progressBarLine.setProgress(100);
                                    activity.binding.textpercent.setText("100%");
                                    activity.binding.buttonStartDownload.setEnabled(false);
                                    activity.binding.buttonCanceDownload.setEnabled(false);
                                    activity.binding.buttonStartDownload.setText(R.string.completed);
                                    activity.binding.txtSpeed.setText("دانلود کامل شد");
                                    activity.binding.txtRemaining.setText("آماده اجرا");
                                });

                                activity.goMain();
                            }

                            @Override
                            public void onError(com.downloader.Error error) {
                                activity.binding.buttonStartDownload.setText(R.string.start);
                                Toast.makeText(activity.getApplicationContext(),
                                        activity.getString(R.string.some_error_occurred) + " 1",
                                        Toast.LENGTH_SHORT).show();
                                activity.binding.textcurrent.setText("");
                                activity.binding.texttotal.setText("");
                                activity.binding.textpercent.setText("");
                                activity.binding.txtSpeed.setText("در حال اتصال...");
                                activity.binding.txtRemaining.setText("لحظاتی دیگر");
                                activity.speedWinBytes = 0L;
                                activity.speedWinTime = 0L;
                                activity.binding.downloadPb.setProgress(0);
                                activity.downloadIdpes26 = 0;
                                activity.binding.buttonCanceDownload.setEnabled(false);
                                activity.binding.downloadPb.setIndeterminate(false);
                                activity.binding.buttonStartDownload.setEnabled(true);
                                Log.d("DEBUG", error.toString());
                            }
                        });
            }
        });

        binding.buttonCanceDownload.setOnClickListener(v -> {
            PRDownloader.cancel(downloadIdpes26);
        });
    }

    private void goMain() {
        Intent intent = new Intent(Activitypes27.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloadIdpes26 != 0) {
            try {
                PRDownloader.cancel(downloadIdpes26);
            } catch (Exception ignored) {
            }
        }
    }
}
