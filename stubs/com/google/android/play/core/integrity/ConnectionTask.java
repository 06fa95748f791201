// Stand-in for a Play services connection task: runs a call and fails its source when the call throws.
package com.google.android.play.core.integrity;

import com.google.android.gms.tasks.TaskCompletionSource;

public class ConnectionTask implements Runnable {
    private final TaskCompletionSource source;
    private final Runnable call;

    public ConnectionTask(IntegrityServiceConnection connection, TaskCompletionSource source, TaskCompletionSource listenerSource, Runnable call) {
        this.source = source;
        this.call = call;
    }

    @Override
    public void run() {
        try {
            call.run();
        } catch (RuntimeException exception) {
            source.task.setException(exception);
        }
    }
}
