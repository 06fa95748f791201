// Stand-in for Play Integrity's component holder: one component per process.
package h1;

public final class f_2 {
    public static e a;
}
