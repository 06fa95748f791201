// Stand-in for Play Integrity's token request: the request hash and the verdicts opted out of.
package com.google.android.play.core.integrity;


public class StandardIntegrityTokenRequest {
    public final String requestHash;
    public final VerdictOptOut verdictOptOut;

    public StandardIntegrityTokenRequest(String requestHash, VerdictOptOut verdictOptOut) {
        this.requestHash = requestHash;
        this.verdictOptOut = verdictOptOut;
    }
}
