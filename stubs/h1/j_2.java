// Stand-in for Play Integrity's token call: completes its source with the token for the request.
package h1;

import g1.e;

public class j_2 implements Runnable {
    private final m_2 service;
    private final e source;
    private final s_2 request;
    private final long cloudProjectNumber;
    private final long warmUpSessionId;

    public j_2(m_2 service, e source, s_2 request, long cloudProjectNumber, long warmUpSessionId, e listenerSource) {
        this.service = service;
        this.source = source;
        this.request = request;
        this.cloudProjectNumber = cloudProjectNumber;
        this.warmUpSessionId = warmUpSessionId;
    }

    @Override
    public void run() {
        source.a.e(new o_2(service.token(request, cloudProjectNumber, warmUpSessionId)));
    }
}
