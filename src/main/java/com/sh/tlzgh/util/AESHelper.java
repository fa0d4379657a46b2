package com.sh.tlzgh.util;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okio.ByteString;

/**
 * AES for the fields the union server wants protected (phone numbers, names, hashed passwords):
 * AES/CBC/PKCS5Padding with the app's fixed 128-bit key and IV, UTF-8 text, Base64 (standard
 * alphabet, no line breaks) on the wire. The server side uses the same key, IV and form.
 * It uses only the JDK and okio (for Base64), so the same class runs on Android and on a plain JVM.
 */
public class AESHelper {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final byte[] KEY = "stzgjyAppAesKey1".getBytes(UTF_8);
    private static final byte[] IV = "stzgjyAppAesIv01".getBytes(UTF_8);

    /**
     * Encrypts the text; null stays null.
     */
    public static String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(UTF_8));
            return ByteString.of(out).base64();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES encrypt failed", e);
        }
    }

    /**
     * Decrypts a Base64 cipher text; null stays null, and a text that is not a cipher text of this
     * key gives "".
     */
    public static String decrypt(String encrypted) {
        if (encrypted == null) {
            return null;
        }
        ByteString bytes = ByteString.decodeBase64(encrypted.trim());
        if (bytes == null || bytes.size() == 0) {
            return "";
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(bytes.toByteArray()), UTF_8);
        } catch (GeneralSecurityException e) {
            return "";
        }
    }

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
