package com.soltevik.tmc.utils;

import java.util.regex.Pattern;

/** Checks of what the user types. */
public class ValidateUtils {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** A mainland mobile number: 11 digits starting 13–19. */
    public static boolean validatePhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
