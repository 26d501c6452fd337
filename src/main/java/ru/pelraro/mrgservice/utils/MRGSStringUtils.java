/*
 * True for a null string or one of length zero.
 */
package ru.pelraro.mrgservice.utils;

public class MRGSStringUtils {
    public static boolean isEmpty(String string) {
        return string == null || string.isEmpty();
    }
}
