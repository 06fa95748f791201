// Stand-in for Play Integrity's token provider: the project number and warm-up session it was made for.
package h1;

public class p_2 implements c_2 {
    public final long a;
    public final long b;
    public final q_2 c;

    public p_2(q_2 factory, long cloudProjectNumber, long warmUpSessionId) {
        c = factory;
        a = cloudProjectNumber;
        b = warmUpSessionId;
    }
}
