package com.soltevik.tmc.utils;

import java.util.regex.Pattern;

/** Checks of what the user types. */
public class ValidateUtils {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** A mainland mobile number: 11 digits starting 13–19. */
    public static boolean validatePhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /** A mainland ID-card number: 17 digits and the check character (0-9 or X) their weighted sum gives. */
    public static boolean isIDCard(String idNo) {
        if (idNo == null || !idNo.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNo.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(idNo.charAt(17));
    }

    /** An e-mail address: name@domain.tld. */
    public static boolean validateEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /** Chinese characters only (a name may hold the middle dot of a transcribed one). */
    public static boolean StringIsChinese(String text) {
        return text != null && text.matches("^[\\u4e00-\\u9fa5·]+$");
    }

    /** Latin letters only (a name on a passport, spaces allowed inside). */
    public static boolean isEnglishStr(String text) {
        return text != null && text.matches("^[A-Za-z]+( [A-Za-z]+)*$");
    }
}
