// Stand-in for the Play Integrity continuation the plugin builds: the warm-up's session id becomes a token provider.
package androidx.biometric;

import java.util.function.Function;

public class b0_2 implements Function<Object, Object> {
    private final h1.g_2 manager;
    private final h1.r_2 request;

    public b0_2(h1.g_2 manager, h1.r_2 request, int kind) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public Object apply(Object warmUpSessionId) {
        return new h1.p_2(manager.b, request.a, (Long) warmUpSessionId);
    }
}
