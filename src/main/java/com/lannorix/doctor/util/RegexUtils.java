/*
 * Treats a null identifier, or one made only of zeros such as 000000, as empty.
 */
package com.lannorix.doctor.util;

public class RegexUtils {

    public static boolean isIMEIEmpty(String imeiStr) {
        if (imeiStr == null) return true;
        return imeiStr.matches("0+");
    }
}
