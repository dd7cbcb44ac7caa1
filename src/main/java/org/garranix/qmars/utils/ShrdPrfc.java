/*
 * Bundles app-wide helpers around one private preferences file. The file holds boolean flags for
 * account status, first run and the guide, and the class gives lazy access to a SecureStore built
 * on the same Context. It also shows a custom toast and a step-by-step guide dialog, opens links
 * and a store rating page, checks installed apps and connectivity, and copies assets to files. It
 * turns download byte counts and times into speed, remaining time, size and percent text, with
 * calc_download_speed supplying the numbers that formatSpeed and formatRemaining render.
 */
package org.garranix.qmars.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import org.garranix.garranix.R;

public class ShrdPrfc {
    private static final String PREFERENCES_NAME = "NOVIXDEVDOTEXAMPLE";
    private static final String SUB_KEY_NAME = "DG27V1";
    private static final String RUN_KEY_NAME = "DGPLAY27V1";

    private static final String GUIDE_KEY_NAME = "DGGUID27V1";

    SharedPreferences mySharedPref ;
    SharedPreferences.Editor editor;
    Context ctx;
    private Dialog exitDialog;

    /**
     * Created on the first call to secureStore() and reused by this instance after that.
     */
    private SecureStore secureStore;

    public ShrdPrfc(Context context){
        mySharedPref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        ctx = context;
    }
    public SecureStore secureStore() {
        if (secureStore == null) secureStore = new SecureStore(ctx);
        return secureStore;
    }

    /**
     * An icon id of 0 hides the image view instead of setting a resource. The toast always uses
     * the short duration.
     */
    public void showCustomToast(int iconResId, String message) {
        // اینفلیت لایوت کاستوم تاست
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View toastView = inflater.inflate(R.layout.custom_toast_layout, null);

        // پیدا کردن آیکون و متن
        ImageView imageView = toastView.findViewById(R.id.imageViewIcon);
        TextView textView = toastView.findViewById(R.id.textViewMessage);

        // تنظیم آیکون و پیام
        if (iconResId == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageResource(iconResId);
        }
        textView.setText(message);

        // ساخت و نمایش تاست
        Toast toast = new Toast(ctx);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
    }


    /**
     * The account flag defaults to false when never written, so get_stus reports inactive until
     * this is called with true.
     */
    public void set_accout_status(boolean val){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putBoolean(SUB_KEY_NAME, val);
        editor.apply();
    }
    public boolean get_stus(){
        boolean isActive = mySharedPref.getBoolean(SUB_KEY_NAME, false);
        return isActive;
    }


    /**
     * Returns {bytes per second, milliseconds left}. Both stay 0 unless at least 500 ms have
     * passed and the byte count has not gone down, which keeps very short intervals from producing
     * a rate. The ETA also needs a known total that is still above nowBytes. Example: 0 bytes at 0
     * ms, then 5,242,880 at 1,000 ms out of 10,485,760 total, gives 5,242,880 B/s and 1,000 ms
     * left.
     */
    public static long[] calc_download_speed(long prevBytes, long prevMs, long nowBytes, long nowMs, long totalBytes) {
        long speedBps = 0L, etaMs = 0L;
        long dt = nowMs - prevMs;
        if (dt >= 500 && nowBytes >= prevBytes) {
            long db = nowBytes - prevBytes;
            speedBps = (db * 1000L) / dt;
            if (speedBps < 0) speedBps = 0;
            if (totalBytes > 0 && speedBps > 0 && totalBytes > nowBytes) {
                long remaining = totalBytes - nowBytes;
                etaMs = (remaining * 1000L) / speedBps;
            } else {
                etaMs = 0L;
            }
        }
        return new long[]{speedBps, etaMs};
    }

    public void set_first_run(boolean val){
        editor = mySharedPref.edit();
        editor.putBoolean(RUN_KEY_NAME, val);
        editor.apply();
    }

    /**
     * Defaults to true, so a fresh install counts as a first run until set_first_run(false), which
     * first_run_cleanup calls.
     */
    public boolean get_first_run(){
        return mySharedPref.getBoolean(RUN_KEY_NAME, true);
    }

    public void set_guide_value(boolean val){
        editor = mySharedPref.edit();
        editor.putBoolean(GUIDE_KEY_NAME, val);
        editor.apply();
    }

    /**
     * Defaults to false, which lets start_guide_dialog show. The last guide step sets it to true.
     */
    public boolean get_guide_value(){
        return mySharedPref.getBoolean(GUIDE_KEY_NAME, false);
    }



    public String vip_url() { return "664f346554794336596951534d554c51784438653832582b2f79666a4a496a6d684f49692b6252436465622f4b637450644e767056624830433843434a3449322f2f72754342665170436f76444a51636543696753513d3d"; }

    public String pes_27_url() { return "664f346554794336596951534d554c51784438653832582b2f79666a4a496a6d684f49692b6252436465624f596c6b3577464346693834726d71765a63677538364f35346431763643746e64416a787339776e6e4c673d3d"; }
    /**
     * Hands the parsed URI to whatever app handles ACTION_VIEW. startActivity throws if no app
     * does.
     */
    public void open_link(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        ctx.startActivity(intent);
    }

    public void rate_app() {
        rateMyket();
    }

    /**
     * Opens the store's comment page for this package only when that store app is installed;
     * otherwise it shows an icon-less toast. A failed launch is swallowed.
     */
    private void rateMyket() {
        if(appInstalledOrNot("ir.mservices.market")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("myket" + "://comment?id=" + ctx.getPackageName()));
                intent.setPackage("ir.mservices.market");
                ctx.startActivity(intent);
            } catch (Exception e) {

            }
        }else {
            showCustomToast(0,"\u2639\ufe0f برای امتیازدهی، مایکت را نصب کنید");
        }
    }


    private void rateBazaar() {
        if(appInstalledOrNot("com.farsitel.bazaar")) {
            try {
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setData(Uri.parse("bazaar://details?id=" + ctx.getPackageName()));
                ctx.startActivity(intent);
            } catch (Exception e) {

            }
        }else {
            showCustomToast(0,"\u2639\ufe0f برای امتیازدهی، کافه\u200cبازار را نصب کنید");
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not visible as installed,
     * and that case maps to false.
     */
    public boolean appInstalledOrNot(String uri) {
        PackageManager pm = ctx.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

     /**
      * Reports false when the service is missing, no network is active, the active network is not
      * connected, or any exception occurs.
      */
     public boolean isNetworkAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo ni = cm.getActiveNetworkInfo();
                return ni != null && ni.isConnected();
            }
        } catch (Exception ignored) {}
        return false;
     }




    /**
     * Deletes two ini files under the PSP/SYSTEM folder of external storage, without checking
     * whether each deletion worked, and then clears the first-run flag.
     */
    public void first_run_cleanup() {
        File garranix_inifile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PSP/SYSTEM/garranix.ini");
        File garranix_user_control_inifile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PSP/SYSTEM/controls.ini");
        garranix_inifile.delete();
        garranix_user_control_inifile.delete();
        set_first_run(false);
    }

    /**
     * Shows guide step index, which must be 0 to 3 because the four arrays below are read with it
     * directly. The seen-flag check runs on every step, but the flag is set only after the last
     * step, so a sequence started at 0 shows all four.
     */
    public void start_guide_dialog(int index) {
        // اگر قبلاً راهنما نمایش داده شده، دیگر نشون نده
        if (get_guide_value()) return;

        Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps cannot close the dialog, so the Next button is the only
        // way to leave a step.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.activity_start_help);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(
                android.view.WindowManager.LayoutParams.MATCH_PARENT,
                android.view.WindowManager.LayoutParams.MATCH_PARENT
        );
        dialog.show();

        // رنگ‌ها
        int[] bgColors = {
                Color.parseColor("#2196F3"), // آبی
                Color.parseColor("#F44336"), // قرمز
                Color.parseColor("#F44336"), // قرمز
                Color.parseColor("#FFEB3B")  // زرد

        };

        // تصاویر
        int[] avatars = {
                R.drawable.yaser_es,
                R.drawable.ali_alipour,
                R.drawable.amirhossein,
                R.drawable.ehsan
        };

        // متن‌ها
        String[] messages = {
                "به دنیای فوتبال خوش اومدی…\nجایی که هر تصویر یک ستاره ست!\nاینجا eFootball 27 هست، ساخته خلاقانه نوویکس",
                "من اینجام تا راهنمایت کنم.\nتوی این نسخه دو تا دیتا قرار دادیم \nیکی دیتای رایگان و یکی غیر رایگان",
                "با کلیک روی دانلود دیتای 2027 میتونید دیتا را رایگان دانلود کنید \nاما اگه نسخه 2027 با لیگ برتر رو میخواید\nروی دانلود کلیک کنید سپس پرداخت رو انجام بدید\nبعد پرداخت میتونید دیتا را دریافت کنید",
                "در کنار دانلود دیتا مدیریت دیتا هست\nتا هر موقع خواستید دیتا ها رو مدیریت کنید\nهمچنین تو اجرا بازی اگه چیدمان دکمه ها مشکل داشت\nراهنماش تو صفحه اول بازیه!"
        };

        View root = dialog.findViewById(R.id.rootGuide);
        FrameLayout llBubble = dialog.findViewById(R.id.llBubble);
        AppCompatImageView ivCharacter = dialog.findViewById(R.id.ivCharacter);
        AppCompatTextView tvText = dialog.findViewById(R.id.tvGuideText);
        AppCompatImageView btnNext = dialog.findViewById(R.id.btnNext);
        AppCompatTextView guideStep = dialog.findViewById(R.id.tvGuideStep);

        // The avatars, messages and bgColors arrays are parallel and indexed by the same step.
        ivCharacter.setImageResource(avatars[index]);
        tvText.setText(messages[index]);
        llBubble.setBackgroundTintList(ColorStateList.valueOf(bgColors[index]));
        dialog.findViewById(R.id.bubbleTail).setBackgroundTintList(ColorStateList.valueOf(bgColors[index]));

        // انیمیشن‌ها
        Animation animIn = AnimationUtils.loadAnimation(ctx, R.anim.guide_dialog_in);
        Animation animImg = AnimationUtils.loadAnimation(ctx, R.anim.guide_character_in);
        root.startAnimation(animIn);
        ivCharacter.startAnimation(animImg);

        // دکمه بعدی
        btnNext.setOnClickListener(v -> {
            dialog.dismiss();
            // Next dismisses this dialog and builds a fresh one for the following step. After step
            // 4 of 4, it marks the guide as seen instead.
            if (index + 1 < avatars.length) {
                start_guide_dialog(index + 1);
            } else {
                set_guide_value(true);
            }
        });
        // Shows one-based progress padded to two digits, for example "02 / 04" for index 1.
        guideStep.setText(String.format(Locale.US, "%02d / %02d", index + 1, avatars.length));
    }


    /**
     * Copies the asset to dst_path in 1 KiB chunks, creating or overwriting that file. Returns
     * true only when the whole copy and flush succeed, and false on any IOException. Both streams
     * are closed either way.
     */
    public boolean copy_from_asset(String src, String dst_path) {
        final AssetManager assetManager = ctx.getAssets();
        boolean success = false;

        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = assetManager.open(src);
            File destFile = new File(dst_path);
            outputStream = new FileOutputStream(destFile);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            success = true;

        } catch (IOException e) {
            e.printStackTrace();
            success = false;
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return success;
    }
    /**
     * Joins the two formatted sizes with " | ". For example, 524,288 and 1,610,612,736 bytes give
     * "0.5 MB | 1.50 GB".
     */
    public String getProgressDisplayLine(long downloadedBytes, long totalBytes) {
        return get_currentBytes(downloadedBytes) + " | " + get_totalBytes(totalBytes);
    }

    public String get_currentBytes(long downloadedBytes){
        return formatSize(downloadedBytes);
    }

    public String get_totalBytes(long totalBytes){
        return formatSize(totalBytes);
    }


    /**
     * Uses 1024-based units. Below 1024 MB the size shows one decimal in MB; from 1024 MB up it
     * shows two decimals in GB. Zero or negative input shows "0 MB".
     */
    public String formatSize(long bytes) {
        if (bytes <= 0) return "0 MB";
        double mb = bytes / (1024.0 * 1024.0);
        if (mb >= 1024.0) {
            double gb = mb / 1024.0;
            return String.format(Locale.ENGLISH, "%.2f GB", gb); // مثل 4.18 GB
        } else {
            return String.format(Locale.ENGLISH, "%.1f MB", mb); // مثال: 512.4 MB
        }
    }

    /**
     * Uses the same thresholds as formatSize. A rate of 0 or below shows a connecting message
     * instead of a number.
     */
    public String formatSpeed(long bytesPerSec) {
        if (bytesPerSec <= 0) return "در حال اتصال...";
        double mbPerSec = bytesPerSec / (1024.0 * 1024.0);
        if (mbPerSec >= 1024.0) {
            double gbPerSec = mbPerSec / 1024.0;
            return String.format(Locale.ENGLISH, "%.2f GB/SEC", gbPerSec);
        } else {
            return String.format(Locale.ENGLISH, "%.1f MB/SEC", mbPerSec);
        }
    }

    /**
     * Anything under one second shows the waiting text. Example: 3,725,000 ms is 3,725 s, so h=1,
     * m=2, s=5, shown as hours and minutes with the seconds dropped. 65,000 ms shows minutes and
     * seconds: 1 and 5.
     */
    public String formatRemaining(long etaMs) {
        if (etaMs <= 0) return "لحظاتی دیگر";
        long totalSec = etaMs / 1000;
        if (totalSec <= 0) return "لحظاتی دیگر";

        long h = totalSec / 3600;
        long m = (totalSec % 3600) / 60;
        long s = totalSec % 60;

        if (h > 0) return h + " ساعت و " + m + " دقیقه";
        if (m > 0) return m + " دقیقه و " + s + " ثانیه";
        return s + " ثانیه";
    }

    /**
     * Integer division floors the percent, so 512 of 2,048 gives 25. A total of 0 or less shows 0.
     */
    public String getProgressPercent(long downloaded, long total) {
        if (total <= 0) return "0٪";
        long percent = (downloaded * 100) / total;
        return String.format(Locale.ENGLISH, "%d٪", percent);
    }

}
