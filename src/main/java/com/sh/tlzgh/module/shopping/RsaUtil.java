/*
 * Converts between bytes and Base64 text with Android's Base64, whose NO_WRAP flag keeps line
 * breaks out of the output.
 */
package com.sh.tlzgh.module.shopping;

import android.util.Base64;

public class RsaUtil {

    public static byte[] decryptBASE64(String key) throws Exception {
        return Base64.decode(key, Base64.NO_WRAP);
    }

    public static String encryptBASE64(byte[] key) throws Exception {
        return Base64.encodeToString(key, Base64.NO_WRAP);
    }
}
