/*
 * Static pass-throughs to the context's and activity's own permission methods, so callers need no
 * instance of this class.
 */
package compat;

import android.app.Activity;
import android.content.Context;

/**
 * Runtime permission checks and requests.
 */
public final class PermissionCompat {

    /**
     * PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1).
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    /**
     * Android answers through the activity's onRequestPermissionsResult with this request code.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Returns at once, and the grant or denial arrives later, so the caller must match this
        // request code in its result handler.
        activity.requestPermissions(permissions, requestCode);
    }
}
