/*
 * Tests phone strings against one pattern; matches needs the whole string to fit, and null gives
 * false.
 */
package com.dranonex.ejl.utils;

public class ValidateUtils {

    /**
     * 11 位手机号，1 开头，第二位 3-9
     */
    public static boolean isMobileNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
