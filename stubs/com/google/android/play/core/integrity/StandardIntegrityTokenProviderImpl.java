// Stand-in for Play Integrity's token provider: the project number and warm-up session it was made for.
package com.google.android.play.core.integrity;

public class StandardIntegrityTokenProviderImpl implements StandardIntegrityTokenProvider {
    public final long cloudProjectNumber;
    public final long warmUpSessionId;
    public final TokenProviderFactory factory;

    public StandardIntegrityTokenProviderImpl(TokenProviderFactory factory, long cloudProjectNumber, long warmUpSessionId) {
        this.factory = factory;
        this.cloudProjectNumber = cloudProjectNumber;
        this.warmUpSessionId = warmUpSessionId;
    }
}
