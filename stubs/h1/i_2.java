// Stand-in for Play Integrity's warm-up call: completes its source with a new session id.
package h1;

import g1.e;

public class i_2 implements Runnable {
    private final m_2 service;
    private final e source;
    private final long cloudProjectNumber;

    public i_2(m_2 service, e source, long cloudProjectNumber, e listenerSource) {
        this.service = service;
        this.source = source;
        this.cloudProjectNumber = cloudProjectNumber;
    }

    @Override
    public void run() {
        source.a.e(service.warmUp(cloudProjectNumber));
    }
}
