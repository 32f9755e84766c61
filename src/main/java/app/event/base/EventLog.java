package app.event.base;

import android.util.Log;

/**
 * Logs the loading and message hooks of views that show none of them.
 */
public final class EventLog {

    private static final String TAG = "EventLog";

    private EventLog() {
    }

    public static void logStart(Object source) {
        Log.d(TAG, source.getClass().getSimpleName() + " loading");
    }

    public static void logEnd(Object source) {
        Log.d(TAG, source.getClass().getSimpleName() + " loaded");
    }

    public static void logMessage(Object source, String message) {
        Log.d(TAG, source.getClass().getSimpleName() + ": " + message);
    }
}
