/*
 * Encrypts and decrypts strings with AES in CBC mode, using a 16-byte key and IV built from the
 * two constants. The ciphertext is wrapped twice: first as Base64 text, then as lowercase hex of
 * that text. EncryptThis and DecryptThis reverse each other through stringToHex and hexToString.
 * When any step fails, both log the exception and return their input unchanged.
 */
package org.garranix.qmars.utils;

import android.util.Base64;
import android.util.Log;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptDecrypt {
    public static final String initVector = "DevelopedByNovix";
    public static final String CryptoSecretKey = "ShouldBe16Char!!"; // must be 16/24/32 chars

    /**
     * Plaintext bytes come from the platform default charset, while the key and IV use UTF-8. Even
     * a one-byte input pads to a 16-byte block, which gives 24 Base64 characters plus the newline
     * DEFAULT appends: 25 bytes, or 50 hex digits, already above the 40-digit minimum width.
     */
    public static String EncryptThis(String plantext) {
        try {
            IvParameterSpec spec = new IvParameterSpec(initVector.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec skeySpec = new SecretKeySpec(CryptoSecretKey.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, spec);

            byte[] encrypted = cipher.doFinal(plantext.getBytes());
            String enc = Base64.encodeToString(encrypted, Base64.DEFAULT);
            return stringToHex(enc);
        } catch (Exception e) {
            Log.e("Cant Encrypt String", e.toString());
        }
        return plantext;
    }

    public static String DecryptThis(String secretext) {
        try {
            String decoded = hexToString(secretext);

            IvParameterSpec spec = new IvParameterSpec(initVector.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec skeySpec = new SecretKeySpec(CryptoSecretKey.getBytes(StandardCharsets.UTF_8), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, spec);

            byte[] decodedEncrypted = Base64.decode(decoded, Base64.DEFAULT);
            return new String(cipher.doFinal(decodedEncrypted));
        } catch (Exception e) {
            Log.e("Cant Decrypt String", e.toString());
        }
        return secretext;
    }

    /**
     * The BigInteger is positive, so the output is plain lowercase hex, zero-padded on the left
     * only when it is shorter than 40 digits.
     */
    public static String stringToHex(String str) {
        return String.format("%040x", new BigInteger(1, str.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Each pair of hex digits becomes one char, so "4142" gives "AB". An odd length or a non-hex
     * pair throws, and DecryptThis catches that.
     */
    public static String hexToString(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 2) {
            String output = hex.substring(i, (i + 2));
            int decimal = Integer.parseInt(output, 16);
            sb.append((char) decimal);
        }
        return sb.toString();
    }

}
