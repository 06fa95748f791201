// Stand-in for androidx's BiometricManager injector: the context it asks.
package androidx.biometric;

import android.content.Context;

public class DefaultInjector {
    public final Context context;

    public DefaultInjector(Context context, int kind) {
        this.context = context;
    }
}
