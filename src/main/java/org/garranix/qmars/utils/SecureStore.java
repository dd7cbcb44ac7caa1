/*
 * Gives each logical key a private file under the app's files directory. The folder name and every
 * file name are random, and they are kept, encrypted through EncryptDecrypt, in a private
 * preferences file. getSecretDir creates the folder name on first use and fileNameFor creates one
 * file name per key on first use. Every file-level method combines the two on each call, so paths
 * stay the same across runs while the preferences survive.
 */
package org.garranix.qmars.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.security.SecureRandom;

public class SecureStore {
    private static final String TAG = "SecureStore";

    private static final String PREFS_NAME = "QmStore";
    private static final String KEY_DIR = "d0";
    private static final String KEY_FILE_PREFIX = "f_";

    private final Context ctx;
    private final SharedPreferences prefs;

    public SecureStore(Context c) {
        this.ctx = c;
        this.prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // ============================= PUBLIC API =============================

    /** محل داخلی اپ برای ذخیره فایل‌ها */
    public File getSecretDir() {
        // A new folder name, a dot plus 16 random characters, is written only when none is stored,
        // so later calls resolve to the same folder.
        File base = ctx.getFilesDir();
        String folderName = readEncrypted(KEY_DIR);
        if (folderName == null || folderName.isEmpty()) {
            folderName = "." + randomName(16);
            writeEncrypted(KEY_DIR, folderName);
        }
        File dir = new File(base, folderName);
        if (!dir.exists()) dir.mkdirs();
        // محدودسازی دسترسی
        try {
            // Clearing read access for everyone and then granting it back to the owner leaves
            // read, write and execute for the owner only. Any failure here is ignored and the
            // folder is returned anyway.
            dir.setReadable(false, false);
            dir.setReadable(true, true);
            dir.setWritable(true, true);
            dir.setExecutable(true, true);
        } catch (Exception ignored) {}
        return dir;
    }

    /** اسم فایل مپ‌شده برای یک کلید منطقی */
    public String fileNameFor(String logicalKey) {
        // Keys are trimmed and lowercased before lookup, so " Data " and "data" share one file. A
        // null key maps to "x".
        String k = KEY_FILE_PREFIX + normalize(logicalKey);
        String mapped = readEncrypted(k);
        if (mapped == null || mapped.isEmpty()) {
            mapped = randomName(24);
            writeEncrypted(k, mapped);
        }
        return mapped;
    }

    /** فایل نهایی داخل محل امن */
    public File fileFor(String logicalKey) {
        return new File(getSecretDir(), fileNameFor(logicalKey));
    }

    /** مسیر نهایی مطلق */
    public String pathFor(String logicalKey) {
        return fileFor(logicalKey).getAbsolutePath();
    }

    /** آیا فایل هست؟ */
    public boolean exists(String logicalKey) {
        return fileFor(logicalKey).exists();
    }

    /** طول فایل (بایت) */
    public long length(String logicalKey) {
        return fileFor(logicalKey).length();
    }

    /** حذف فایل */
    public boolean delete(String logicalKey) {
        // Returns false both when the file is absent and when the deletion fails.
        File f = fileFor(logicalKey);
        if (f.exists()) return f.delete();
        return false;
    }

    public String downloadDir() {
        return getSecretDir().getAbsolutePath();
    }
    public String downloadFileName(String logicalKey) {
        return fileNameFor(logicalKey);
    }

    // ============================= INTERNALS =============================

    private String readEncrypted(String k) {
        try {
            // A missing entry gives null. A stored value goes through DecryptThis, which hands it
            // back unchanged if it cannot be decrypted.
            String saved = prefs.getString(k, null);
            if (saved == null) return null;
            return EncryptDecrypt.DecryptThis(saved);
        } catch (Exception e) {
            Log.e(TAG, "read failed", e);
            return null;
        }
    }

    private void writeEncrypted(String k, String v) {
        try {
            String enc = EncryptDecrypt.EncryptThis(v);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the next readEncrypted in this process already sees the value.
            prefs.edit().putString(k, enc).apply();
        } catch (Exception e) {
            Log.e(TAG, "write failed", e);
        }
    }

    private String normalize(String s) {
        if (s == null) return "x";
        return s.trim().toLowerCase();
    }

    private static final String ALPHABET = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final int RAND_LEN = 24;

    /**
     * Each character is drawn uniformly from the 36-character alphabet, so a 24-character name has
     * 36^24 possible values.
     */
    private static String randomName(int len) {
        SecureRandom r = new SecureRandom();
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            sb.append(ALPHABET.charAt(r.nextInt(ALPHABET.length())));
        }
        return sb.toString();
    }
}
