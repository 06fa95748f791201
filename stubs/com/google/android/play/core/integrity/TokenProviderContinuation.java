// Stand-in for the Play Integrity continuation the plugin builds: the warm-up's session id becomes a token provider.
package com.google.android.play.core.integrity;

import java.util.function.Function;

public class TokenProviderContinuation implements Function<Object, Object> {
    private final StandardIntegrityManagerImpl manager;
    private final PrepareIntegrityTokenRequest request;

    public TokenProviderContinuation(StandardIntegrityManagerImpl manager, PrepareIntegrityTokenRequest request, int kind) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public Object apply(Object warmUpSessionId) {
        return new StandardIntegrityTokenProviderImpl(manager.providerFactory, request.cloudProjectNumber, (Long) warmUpSessionId);
    }
}
