package com.sh.tlzgh.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers.
 */
public class StringUtils {

    /**
     * Shared secret of the AED map service (https://aed.example:6788/AED/).
     */
    private static final String AED_SIGN_SECRET = "stzgjy_aed";

    /**
     * True for null, "" and the text "null" (as some replies send it).
     */
    public static boolean isStringToNUll(String text) {
        return text == null || text.trim().isEmpty() || "null".equalsIgnoreCase(text.trim());
    }

    /**
     * SignKey of the AED map service: lower-case MD5 of the shared secret followed by today's date
     * (yyyyMMdd), so a key is valid for one day.
     */
    public static String getAedSign() {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        return CommonUtils.md5(AED_SIGN_SECRET + day).toLowerCase(Locale.US);
    }
}
