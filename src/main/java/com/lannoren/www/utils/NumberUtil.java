package com.lannoren.www.utils;

/**
 * Checks numbers that the user types.
 */
public class NumberUtil {

    /** A mainland mobile number: 11 digits starting with 1 and 3 to 9. */
    public static boolean isCellPhone(String number) {
        return number != null && number.matches("1[3-9]\\d{9}");
    }
}
