/*
 * Encrypts and decrypts strings with one AES-256 key per install. The first getInstance call
 * either loads the key from the "crypto_key" preferences or generates one and stores it, and every
 * later call gets that same object. encryptData and decryptData must agree on the 12-byte IV
 * prefix and the 128-bit tag.
 */
package in.ac.zalnolin.nitrmail.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM with one key made on first use and kept in the app's own "crypto_key" preferences.
 * Encrypted values are Base64 of the 12-byte IV followed by the ciphertext.
 */
public class Cryptography {

    /**
     * Filled once by getInstance, so the context passed on any later call is ignored.
     */
    private static Cryptography cryptography;
    private SecretKey secretKey;

    private Cryptography(Context context) throws GeneralSecurityException {
        SharedPreferences prefs = context.getSharedPreferences("crypto_key", Context.MODE_PRIVATE);
        String stored = prefs.getString("key", null);
        if (stored == null) {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(256);
            secretKey = keyGenerator.generateKey();
            // commit writes synchronously, so the key is stored before anything is encrypted with
            // it; a later process decodes these same bytes in the else branch.
            prefs.edit().putString("key", Base64.encodeToString(secretKey.getEncoded(), Base64.NO_WRAP)).commit();
        } else {
            secretKey = new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
        }
    }

    public static synchronized Cryptography getInstance(Context context) throws GeneralSecurityException {
        if (cryptography == null) {
            cryptography = new Cryptography(context);
        }
        return cryptography;
    }

    public String encryptData(String data) throws GeneralSecurityException {
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(128, iv));
        // GCM appends the 16-byte tag, so for "alice123" (8 bytes) encrypted is 24 bytes, out is
        // 36 bytes and the Base64 string is 48 characters.
        byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public String decryptData(String data) throws GeneralSecurityException {
        byte[] in = Base64.decode(data, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // doFinal checks the tag over everything after the IV and throws AEADBadTagException, a
        // GeneralSecurityException, if the bytes or the key differ from the ones used to encrypt.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128, in, 0, 12));
        return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
    }
}
