/*
 * Static logging helpers that write under one shared "MPSDKBASE" tag and prefix each message with
 * the caller's tag plus "==>".
 */
package ad.info.parser;

import android.util.Log;

public class Logger {
    /**
     * Public and mutable: setting it to false silences all three methods.
     */
    public static boolean enabled = true;

    public static void logDebug(String tag, String message) {
        if(enabled) {
            Log.d("MPSDKBASE", tag + "==>" + message);
        }
    }

    public static void logError(String tag, String message) {
        if(enabled) {
            Log.e("MPSDKBASE", tag + "==>" + message);
        }
    }

    public static void logInfo(String tag, String message) {
        if(enabled) {
            Log.i("MPSDKBASE", tag + "==>" + message);
        }
    }
}
