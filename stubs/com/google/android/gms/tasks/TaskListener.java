// Stand-in for a Play services task listener: a continuation, a success or a failure listener, run on its executor.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;
import java.util.function.Function;

public class TaskListener {
    private final Executor executor;
    private final Object listener;
    private final Task next;

    /** Completes next with the continuation's value of this task's result, or with this task's exception. */
    public TaskListener(Executor executor, Function<Object, Object> continuation, Task next) {
        this(executor, (Object) continuation, next);
    }

    public TaskListener(Executor executor, OnFailureListener listener) {
        this(executor, listener, null);
    }

    TaskListener(Executor executor, OnSuccessListener listener) {
        this(executor, listener, null);
    }

    private TaskListener(Executor executor, Object listener, Task next) {
        this.executor = executor;
        this.listener = listener;
        this.next = next;
    }

    @SuppressWarnings("unchecked")
    void run(Task task) {
        executor.execute(() -> {
            if (listener instanceof OnSuccessListener) {
                if (task.exception == null) {
                    ((OnSuccessListener) listener).onSuccess(task.result);
                }
            } else if (listener instanceof OnFailureListener) {
                if (task.exception != null) {
                    ((OnFailureListener) listener).onFailure(task.exception);
                }
            } else if (task.exception != null) {
                // A failed task skips the continuation here, whereas in Play services the
                // continuation still runs and is given the task rather than its result.
                next.setException(task.exception);
            } else {
                try {
                    next.setResult(((Function<Object, Object>) listener).apply(task.result));
                } catch (RuntimeException exception) {
                    next.setException(exception);
                }
            }
        });
    }
}
