/*
 * Small static helpers: the current Unix time in whole seconds, string values kept in the app's
 * private "MRGSUserDefaults" preferences, and a repeating-key XOR that undoes itself when applied
 * again.
 */
package ru.pelraro.mrgservice;

import android.content.Context;
import android.content.SharedPreferences;

public class MRGS {
    /**
     * Seconds since the epoch, UTC.
     */
    public static int timeUnix() {
        // Integer division drops the milliseconds, e.g. 5999 ms gives 5.
        return (int) (System.currentTimeMillis() / 1000);
    }

    private static SharedPreferences userDefaults() {
        // Reads the context that the MRGService constructor stored, so this works only once a
        // service has been built.
        return MRGService.getAppContext().getSharedPreferences("MRGSUserDefaults", Context.MODE_PRIVATE);
    }

    public static void setUserDefaults(String key, String value) {
        userDefaults().edit().putString(key, value).apply();
    }

    public static String getUserDefaults(String key, String defaultValue) {
        return userDefaults().getString(key, defaultValue);
    }

    /**
     * XORs the data with the key, repeated; decode is the same step.
     */
    public static byte[] encode(byte[] data, byte[] key) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // The key repeats by index modulo its length, e.g. with a 3-byte key data byte 4 is
            // XORed with key byte 1; an empty key with non-empty data throws ArithmeticException.
            result[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return result;
    }

    public static byte[] decode(byte[] data, byte[] key) {
        return encode(data, key);
    }
}
