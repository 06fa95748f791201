// Stand-in for Play Integrity's request-mode constants: c is the default.
package j1;

public final class j_2 {
    public static final int c = 0;
}
