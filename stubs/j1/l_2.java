// Stand-in for Play Integrity's verdict opt-out: g opts out of none.
package j1;

public final class l_2 {
    public static final l_2 g = new l_2();
}
