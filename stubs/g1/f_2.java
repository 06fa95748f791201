// Stand-in for the Play services executors: a is the main thread's.
package g1;

import android.os.Handler;
import android.os.Looper;

import androidx.biometric.n_2;

public final class f_2 {
    public static final n_2 a = new n_2(new Handler(Looper.getMainLooper()), 3);
}
