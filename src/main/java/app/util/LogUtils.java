/*
 * Writes debug, error and verbose lines under the tag "community"; verboseTagged takes the
 * caller's tag instead.
 */
package app.util;

import android.util.Log;

/**
 * Log lines of the app under one tag.
 */
public final class LogUtils {

    private static final String TAG = "community";

    private LogUtils() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void verbose(String message) {
        Log.v(TAG, message);
    }

    public static void verboseTagged(String tag, String message) {
        Log.v(tag, message);
    }
}
