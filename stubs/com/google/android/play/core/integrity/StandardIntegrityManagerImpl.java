// Stand-in for Play Integrity's integrity manager: its service and token provider factory.
package com.google.android.play.core.integrity;

public class StandardIntegrityManagerImpl implements StandardIntegrityManager {
    public final IntegrityService service;
    public final TokenProviderFactory providerFactory;

    public StandardIntegrityManagerImpl(IntegrityService service) {
        this.service = service;
        providerFactory = new TokenProviderFactory(service);
    }
}
