// Stand-in for the helper that names MediaStore's Downloads collection.
package androidx.lifecycle;

import android.net.Uri;
import android.provider.MediaStore;

public final class f0_2 {
    public static Uri f() {
        return MediaStore.Downloads.EXTERNAL_CONTENT_URI;
    }
}
