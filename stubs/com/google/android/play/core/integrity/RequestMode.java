// Stand-in for Play Integrity's request-mode constants.
package com.google.android.play.core.integrity;

public final class RequestMode {
    public static final int DEFAULT = 0;
}
