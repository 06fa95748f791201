// Stand-in for Play Integrity's token response: the token.
package com.google.android.play.core.integrity;

public class StandardIntegrityTokenImpl implements StandardIntegrityToken {
    public final String token;

    public StandardIntegrityTokenImpl(String token) {
        this.token = token;
    }
}
