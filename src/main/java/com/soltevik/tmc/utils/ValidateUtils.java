package com.soltevik.tmc.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

/** Checks of what the user types. */
public class ValidateUtils {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern ID_CARD = Pattern.compile("^[1-9]\\d{16}[0-9Xx]$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECKS = "10X98765432";

    /** A mainland mobile number: 11 digits starting 13–19. */
    public static boolean validatePhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * An 18-digit resident identity card number: a real birth date (yyyyMMdd at 7–14) and the
     * check digit (ISO 7064 mod 11-2, "X" for 10) at the end.
     */
    public static boolean isIDCard(String cardNo) {
        if (cardNo == null || !ID_CARD.matcher(cardNo).matches()) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            format.parse(cardNo.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (cardNo.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECKS.charAt(sum % 11) == Character.toUpperCase(cardNo.charAt(17));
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
