package com.sh.tlzgh.utils;

import java.util.regex.Pattern;

/**
 * Checks of what the old forms ask for: a mainland mobile number, an e-mail address, a password of
 * 6-20 letters and digits, a resident identity card number.
 */
public class ValidationUtils {

    private static final Pattern TELEPHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,20}$");
    private static final Pattern CARD_15 = Pattern.compile("^\\d{15}$");
    private static final Pattern CARD_18 = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final int[] CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CARD_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean checkTelePhone(String phone) {
        return phone != null && TELEPHONE.matcher(phone.trim()).matches();
    }

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean checkPassWord(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /** 15 digits (old cards), or 17 digits and the check character that the 18-digit cards end in. */
    public static boolean checkCard(String card) {
        if (card == null) {
            return false;
        }
        String c = card.trim();
        if (CARD_15.matcher(c).matches()) {
            return true;
        }
        if (!CARD_18.matcher(c).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (c.charAt(i) - '0') * CARD_WEIGHTS[i];
        }
        return Character.toUpperCase(c.charAt(17)) == CARD_CHECK[sum % 11];
    }
}
