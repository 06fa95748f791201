// Stand-in for Play Integrity's integrity manager: its service and token provider factory.
package h1;

public class g_2 implements d_2 {
    public final m_2 a;
    public final q_2 b;

    public g_2(m_2 service) {
        a = service;
        b = new q_2(service);
    }
}
