// Stand-in for Play Integrity's prepare request: the cloud project number.
package com.google.android.play.core.integrity;

public class PrepareIntegrityTokenRequest {
    public final long cloudProjectNumber;

    public PrepareIntegrityTokenRequest(long cloudProjectNumber) {
        this.cloudProjectNumber = cloudProjectNumber;
    }
}
