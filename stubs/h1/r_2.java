// Stand-in for Play Integrity's prepare request: the cloud project number.
package h1;

public class r_2 {
    public final long a;

    public r_2(long cloudProjectNumber) {
        a = cloudProjectNumber;
    }
}
