// Stand-in for Play Integrity's token response: the token.
package h1;

public class o_2 implements b_2 {
    public final String a;

    public o_2(String token) {
        a = token;
    }
}
