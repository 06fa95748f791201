// Stand-in for Play Integrity's component holder: one component per process.
package com.google.android.play.core.integrity;

public final class IntegrityComponentHolder {
    public static IntegrityComponent component;
}
