// Stand-in for a Play services connection task: runs a call and fails its source when the call throws.
package j1;

import g1.e;

public class z_2 implements Runnable {
    private final e source;
    private final Runnable call;

    public z_2(c_2 connection, e source, e listenerSource, Runnable call) {
        this.source = source;
        this.call = call;
    }

    @Override
    public void run() {
        try {
            call.run();
        } catch (RuntimeException exception) {
            source.a.d(exception);
        }
    }
}
