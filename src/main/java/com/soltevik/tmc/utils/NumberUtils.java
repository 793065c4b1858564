package com.soltevik.tmc.utils;

/** Numbers from what the user types. */
public class NumberUtils {

    /** The whole number the text holds, or the fallback when it holds none. */
    public static int StringToint(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }
}
