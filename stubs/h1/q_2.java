// Stand-in for Play Integrity's token provider factory: the service its providers ask.
package h1;

public class q_2 {
    public final m_2 a;

    public q_2(m_2 service) {
        a = service;
    }
}
