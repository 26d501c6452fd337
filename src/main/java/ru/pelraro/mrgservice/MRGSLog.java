/*
 * Writes SDK log lines under the single tag "MRGService", which the tests filter on: function logs
 * its caller at verbose level, error at error level.
 */
package ru.pelraro.mrgservice;

import android.util.Log;

public class MRGSLog {
    private static final String TAG = "MRGService";

    /**
     * Logs the name of the method that calls it.
     */
    public static void function() {
        // Frame 0 is this method itself, so frame 1 is the method that called it.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.v(TAG, caller.getClassName() + "." + caller.getMethodName());
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void v(String message) {
        Log.v(TAG, message);
    }
}
