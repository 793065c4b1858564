package com.soltevik.tmc.utils;

/** Identity-card number helpers. */
public class CardNoUtils {

    /**
     * Masks a card number for display: the first four and the last four characters stay, the
     * others become '*' ("110101199001011234" → "1101**********1234").
     */
    public static String getCardNoJM(String cardNo) {
        StringBuilder masked = new StringBuilder(cardNo.substring(0, 4));
        for (int i = 4; i < cardNo.length() - 4; i++) {
            masked.append('*');
        }
        return masked.append(cardNo.substring(cardNo.length() - 4)).toString();
    }
}
