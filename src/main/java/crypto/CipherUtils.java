/*
 * Encrypts and decrypts text with AES in CBC mode, using Base64 as the text form. Every call
 * builds a fresh Cipher through cipher(), and the local-store pair uses the same string as both
 * key and iv.
 */
package crypto;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5 with Base64 text. The three-argument forms are the request and answer cipher: the
 * key and iv are the values /default/conf hands out, taken as UTF-8 bytes cut or zero-padded to 16.
 * The one-argument forms keep values on the device under a fixed local key.
 */
public class CipherUtils {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String LOCAL_KEY = "fl_sdk_data_store";

    public static String encrypt(String key, String iv, String plain) {
        try {
            // Checked crypto exceptions are rewrapped as IllegalStateException, so this form
            // declares none.
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String key, String iv, String body) throws Exception {
        // trim() removes surrounding whitespace, such as a trailing newline, that the Base64
        // decoder would reject; Base64 and padding errors still reach the caller.
        byte[] out = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.getDecoder().decode(body.trim()));
        return new String(out, StandardCharsets.UTF_8);
    }

    public static String encrypt(String plain) {
        // Null passes through as null instead of failing in getBytes.
        return plain == null ? null : encrypt(LOCAL_KEY, LOCAL_KEY, plain);
    }

    /**
     * @return the plain text, or null for null, empty or unreadable input
     */
    public static String decrypt(String stored) {
        if (stored == null || stored.isEmpty()) {
            return null;
        }
        try {
            return decrypt(LOCAL_KEY, LOCAL_KEY, stored);
        } catch (Exception e) {
            // Any Base64, padding or key error yields null, so a corrupted stored value reads the
            // same as a missing one.
            return null;
        }
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(bytes16(key), "AES"), new IvParameterSpec(bytes16(iv)));
        return cipher;
    }

    private static byte[] bytes16(String value) {
        byte[] raw = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
        // copyOf truncates or pads with zeros: 20 UTF-8 bytes keep their first 16, and 5 bytes
        // gain 11 zeros.
        return Arrays.copyOf(raw, 16);
    }
}
