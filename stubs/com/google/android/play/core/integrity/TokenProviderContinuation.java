// Stand-in for the Play Integrity continuation the plugin builds: the warm-up's session id becomes a token provider.
package com.google.android.play.core.integrity;

import java.util.function.Function;

public class TokenProviderContinuation implements Function<Object, Object> {
    private final com.google.android.play.core.integrity.StandardIntegrityManagerImpl manager;
    private final com.google.android.play.core.integrity.PrepareIntegrityTokenRequest request;

    public TokenProviderContinuation(com.google.android.play.core.integrity.StandardIntegrityManagerImpl manager, com.google.android.play.core.integrity.PrepareIntegrityTokenRequest request, int kind) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public Object apply(Object warmUpSessionId) {
        return new com.google.android.play.core.integrity.StandardIntegrityTokenProviderImpl(manager.providerFactory, request.cloudProjectNumber, (Long) warmUpSessionId);
    }
}
