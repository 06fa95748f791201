// Stand-in for Play Integrity's warm-up call: completes its source with a new session id.
package com.google.android.play.core.integrity;

import com.google.android.gms.tasks.TaskCompletionSource;

public class WarmUpCall implements Runnable {
    private final IntegrityService service;
    private final TaskCompletionSource source;
    private final long cloudProjectNumber;

    public WarmUpCall(IntegrityService service, TaskCompletionSource source, long cloudProjectNumber, TaskCompletionSource listenerSource) {
        this.service = service;
        this.source = source;
        this.cloudProjectNumber = cloudProjectNumber;
    }

    @Override
    public void run() {
        source.task.setResult(service.warmUp(cloudProjectNumber));
    }
}
