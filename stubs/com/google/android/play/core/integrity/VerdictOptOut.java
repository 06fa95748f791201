// Stand-in for Play Integrity's verdict opt-out: NONE opts out of nothing.
package com.google.android.play.core.integrity;

public final class VerdictOptOut {
    public static final VerdictOptOut NONE = new VerdictOptOut();
}
