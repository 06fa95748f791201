// Stand-in for Capacitor's logger, on android.util.Log (k() is a debug line whose text the build dropped).
package a2;

import android.util.Log;

public final class a_2 {
    private static final String TAG = "Capacitor";

    public static void k() {
    }

    public static void b(String message) {
        Log.w(TAG, message);
    }

    public static void d(String message, Exception exception) {
        Log.e(TAG, message, exception);
    }
}
