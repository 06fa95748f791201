// Stand-in for Capacitor's logger, on android.util.Log.
package com.getcapacitor;

import android.util.Log;

public final class Logger {
    private static final String TAG = "Capacitor";

    /**
     * Always logs, unlike Capacitor's, which honors its logging setting.
     */
    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message, Exception exception) {
        Log.e(TAG, message, exception);
    }
}
