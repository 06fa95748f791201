// Stand-in for androidx's BiometricManager injector: the context it asks.
package a0;

import android.content.Context;

public class c_2 {
    public final Context a;

    public c_2(Context context, int kind) {
        a = context;
    }
}
