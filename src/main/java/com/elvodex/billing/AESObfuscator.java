package com.elvodex.billing;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Turns a value into a check string and back with AES. The key is drawn from the two strings given
 * to the first obfuscator built (the package name and this device's ids) and serves every later
 * one until reset(). A check string that the key did not make throws ValidationException.
 */
public class AESObfuscator {
    /**
     * Part of the key derivation: a different salt yields a different key, so no check string
     * already stored would read back.
     */
    private static final byte[] SALT = { 23, -61, 90, 7, -118, 44, 101, -9, 66, -87, 12, 59, -33, 120, 8, -74 };
    /**
     * Put before each value and required on the way back, since decryption under a wrong key
     * garbles these bytes. Its 36 characters are stripped from the result.
     */
    private static final String HEADER = "com.elvodex.billing.AESObfuscator-1|";
    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    /**
     * The AES block size in bytes; the IV fills the first 16 bytes of every decoded check.
     */
    private static final int IV_LENGTH = 16;

    private static SecretKey key;

    /**
     * Derives a key only when none is held, so the arguments of later constructions are ignored
     * until reset().
     */
    public AESObfuscator(String applicationId, String deviceId) {
        if (key == null) {
            try {
                SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
                // 1024 PBKDF2 rounds over the joined strings give 128 bits, which serve directly
                // as the AES key.
                byte[] secret = factory.generateSecret(
                        new PBEKeySpec((applicationId + deviceId).toCharArray(), SALT, 1024, 128)).getEncoded();
                key = new SecretKeySpec(secret, "AES");
            } catch (GeneralSecurityException e) {
                throw new RuntimeException("Invalid environment", e);
            }
        }
    }

    public static boolean isReady() {
        return key != null;
    }

    public static void reset() {
        key = null;
    }

    /**
     * Example: "value" plus the header is 41 bytes, padded to 48 bytes of ciphertext. With the
     * 16-byte IV that makes 64 bytes, or 88 Base64 characters.
     */
    public String obfuscate(String original) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER);
            // No IV is passed, so the cipher picks a random one, and two calls on the same value
            // give different strings.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] body = cipher.doFinal((HEADER + original).getBytes("UTF-8"));
            byte[] out = new byte[IV_LENGTH + body.length];
            System.arraycopy(cipher.getIV(), 0, out, 0, IV_LENGTH);
            System.arraycopy(body, 0, out, IV_LENGTH, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new RuntimeException("Invalid environment", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Invalid environment", e);
        }
    }

    public String unobfuscate(String obfuscated) throws ValidationException {
        try {
            byte[] in = Base64.decode(obfuscated, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(CIPHER);
            // The IV is read from the front of the decoded bytes, and the remaining bytes are
            // decrypted.
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, IV_LENGTH));
            String result = new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), "UTF-8");
            if (!result.startsWith(HEADER)) {
                throw new ValidationException("Header not found: " + obfuscated);
            }
            return result.substring(HEADER.length());
        } catch (IllegalArgumentException e) {
            throw new ValidationException(e.getMessage());
        } catch (GeneralSecurityException e) {
            // A wrong key or altered bytes usually fail here, on the padding.
            throw new ValidationException(e.getMessage());
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Invalid environment", e);
        }
    }
}
