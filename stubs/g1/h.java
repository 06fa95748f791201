// Stand-in for a Play services task: a result or an exception, and the listeners that run once it is complete.
package g1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class h {
    public final Listeners b = new Listeners();
    private boolean complete;
    Object result;
    Exception exception;

    public final class Listeners {
        private final List<g_2> queue = new ArrayList<>();

        public void d(g_2 listener) {
            synchronized (h.this) {
                queue.add(listener);
            }
        }
    }

    public void e(Object result) {
        synchronized (this) {
            this.result = result;
            complete = true;
        }
        g();
    }

    public void d(Exception exception) {
        synchronized (this) {
            this.exception = exception;
            complete = true;
        }
        g();
    }

    public void a(Executor executor, c_2 listener) {
        b.d(new g_2(executor, listener));
    }

    /** Runs the listeners that wait, once the task is complete. */
    public void g() {
        List<g_2> due;
        synchronized (this) {
            if (!complete) {
                return;
            }
            due = new ArrayList<>(b.queue);
            b.queue.clear();
        }
        for (g_2 listener : due) {
            listener.run(this);
        }
    }
}
