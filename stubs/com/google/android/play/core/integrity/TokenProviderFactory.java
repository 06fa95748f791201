// Stand-in for Play Integrity's token provider factory: the service its providers ask.
package com.google.android.play.core.integrity;

public class TokenProviderFactory {
    public final IntegrityService service;

    public TokenProviderFactory(IntegrityService service) {
        this.service = service;
    }
}
