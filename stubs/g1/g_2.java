// Stand-in for a Play services task listener: a continuation, a success or a failure listener, run on its executor.
package g1;

import java.util.concurrent.Executor;
import java.util.function.Function;

public class g_2 {
    private final Executor executor;
    private final Object listener;
    private final h next;

    /** Completes next with the continuation's value of this task's result, or with this task's exception. */
    public g_2(Executor executor, Function<Object, Object> continuation, h next) {
        this(executor, (Object) continuation, next);
    }

    public g_2(Executor executor, b_2 listener) {
        this(executor, listener, null);
    }

    g_2(Executor executor, c_2 listener) {
        this(executor, listener, null);
    }

    private g_2(Executor executor, Object listener, h next) {
        this.executor = executor;
        this.listener = listener;
        this.next = next;
    }

    @SuppressWarnings("unchecked")
    void run(h task) {
        executor.execute(() -> {
            if (listener instanceof c_2) {
                if (task.exception == null) {
                    ((c_2) listener).a(task.result);
                }
            } else if (listener instanceof b_2) {
                if (task.exception != null) {
                    ((b_2) listener).a(task.exception);
                }
            } else if (task.exception != null) {
                next.d(task.exception);
            } else {
                try {
                    next.e(((Function<Object, Object>) listener).apply(task.result));
                } catch (RuntimeException exception) {
                    next.d(exception);
                }
            }
        });
    }
}
