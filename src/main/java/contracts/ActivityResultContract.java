/*
 * A launcher asks a subclass for the Intent to start with createIntent, then turns the activity's
 * reply into a result with parseResult. Inputs and results are untyped, so subclasses cast.
 */
package contracts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

/**
 * What a launch starts for an input, and how the activity's answer is read back.
 */
public abstract class ActivityResultContract {

    public abstract Intent createIntent(Context context, Object input);

    public abstract Object parseResult(Intent data, int resultCode);

    /**
     * The raw result kept under key, or null.
     */
    public static Parcelable getParcelable(String key, Bundle bundle) {
        return bundle.getParcelable(key, Parcelable.class);
    }
}
