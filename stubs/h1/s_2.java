// Stand-in for Play Integrity's token request: the request hash and the verdicts opted out of.
package h1;

import j1.l_2;

public class s_2 {
    public final String a;
    public final l_2 b;

    public s_2(String requestHash, l_2 verdictOptOut) {
        a = requestHash;
        b = verdictOptOut;
    }
}
