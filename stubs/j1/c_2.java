// Stand-in for the Play services connection: its calls run on one worker thread.
package j1;

import android.os.Handler;
import android.os.HandlerThread;

public class c_2 {
    private Handler handler;

    public synchronized Handler a() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("PlayIntegrityService");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
