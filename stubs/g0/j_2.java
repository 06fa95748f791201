// Stand-in for androidx's ContextCompat: the main-thread executor.
package g0;

import android.content.Context;

import java.util.concurrent.Executor;

public final class j_2 {
    public static Executor d(Context context) {
        return context.getMainExecutor();
    }
}
