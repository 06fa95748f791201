// Stand-in for Play Integrity's token call: completes its source with the token for the request.
package com.google.android.play.core.integrity;

import com.google.android.gms.tasks.TaskCompletionSource;

public class TokenCall implements Runnable {
    private final IntegrityService service;
    private final TaskCompletionSource source;
    private final StandardIntegrityTokenRequest request;
    private final long cloudProjectNumber;
    private final long warmUpSessionId;

    public TokenCall(IntegrityService service, TaskCompletionSource source, StandardIntegrityTokenRequest request, long cloudProjectNumber, long warmUpSessionId, TaskCompletionSource listenerSource) {
        this.service = service;
        this.source = source;
        this.request = request;
        this.cloudProjectNumber = cloudProjectNumber;
        this.warmUpSessionId = warmUpSessionId;
    }

    @Override
    public void run() {
        source.task.setResult(new StandardIntegrityTokenImpl(service.token(request, cloudProjectNumber, warmUpSessionId)));
    }
}
