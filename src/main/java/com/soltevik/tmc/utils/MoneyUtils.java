package com.soltevik.tmc.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Amounts (yuan) and distances (km) as shown: at most two decimals, no trailing zeros. */
public class MoneyUtils {

    /** "60.0" → "60", "12.5" → "12.5", "1234.567" → "1234.57". */
    public static String changeMoney(String money) {
        return new BigDecimal(money.trim()).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** Kilometres the same way ("2.35" → "2.35", "12.0" → "12"). */
    public static String changeMile(String mile) {
        return changeMoney(mile);
    }
}
