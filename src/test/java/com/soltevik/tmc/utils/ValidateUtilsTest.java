/*
 * Unit tests of ValidateUtils' static checks, with no Android runner. An identity card passes with
 * X or x as its last character, and fails on another last digit, on sixteen characters, or on
 * null. A phone passes at eleven digits starting 139, and fails when it starts 129 or has ten
 * digits.
 */
package com.soltevik.tmc.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The checks of a passenger's name, identity card and phone. */
public class ValidateUtilsTest {

    @Test
    public void identityCardNeedsItsCheckDigit() {
        assertTrue(ValidateUtils.isIDCard("11010519491231002X"));
        assertTrue(ValidateUtils.isIDCard("11010519491231002x"));
        // Its first seventeen characters match the valid numbers above, so only the check digit
        // makes it fail.
        assertFalse(ValidateUtils.isIDCard("110105194912310021"));
        assertFalse(ValidateUtils.isIDCard("1101051949123100"));
        assertFalse(ValidateUtils.isIDCard(null));
    }

    @Test
    public void phoneIsAnElevenDigitMobileNumber() {
        assertTrue(ValidateUtils.validatePhone("13912345678"));
        assertFalse(ValidateUtils.validatePhone("12912345678"));
        assertFalse(ValidateUtils.validatePhone("1391234567"));
    }

    @Test
    public void namesAreChineseOnAnIdentityCardAndLatinOnAPassport() {
        assertTrue(ValidateUtils.StringIsChinese("李雷"));
        assertFalse(ValidateUtils.StringIsChinese("李Lei"));
        assertTrue(ValidateUtils.isEnglishStr("Van Dyke"));
        assertFalse(ValidateUtils.isEnglishStr("Zhang3"));
        // An empty string is not accepted as a Latin name.
        assertFalse(ValidateUtils.isEnglishStr(""));
    }
}
