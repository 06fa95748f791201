// Stand-in for the Play services connection: its calls run on one worker thread.
package com.google.android.play.core.integrity;

import android.os.Handler;
import android.os.HandlerThread;

public class IntegrityServiceConnection {
    private Handler handler;

    public synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("PlayIntegrityService");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
