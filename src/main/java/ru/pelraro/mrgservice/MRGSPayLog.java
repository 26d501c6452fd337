/*
 * Writes billing log lines at info level under "MRGSPayLog", formatted as "tag: message".
 */
package ru.pelraro.mrgservice;

import android.util.Log;

class MRGSPayLog {
    static void log(String tag, String message) {
        Log.i("MRGSPayLog", tag + ": " + message);
    }
}
