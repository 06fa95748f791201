// Stand-in for a Play services task: a result or an exception, and the listeners that run once it is complete.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class Task {
    public final ListenerQueue listenerQueue = new ListenerQueue();
    private boolean complete;
    Object result;
    Exception exception;

    public final class ListenerQueue {
        private final List<TaskListener> queue = new ArrayList<>();

        public void add(TaskListener listener) {
            synchronized (Task.this) {
                queue.add(listener);
            }
        }
    }

    /**
     * A second completion overwrites here; Play services rejects it.
     */
    public void setResult(Object result) {
        synchronized (this) {
            this.result = result;
            complete = true;
        }
        flushIfComplete();
    }

    public void setException(Exception exception) {
        synchronized (this) {
            this.exception = exception;
            complete = true;
        }
        flushIfComplete();
    }

    public void addOnSuccessListener(Executor executor, OnSuccessListener listener) {
        // Only queues: a listener added after completion waits for a flushIfComplete call, where
        // Play services runs it at once.
        listenerQueue.add(new TaskListener(executor, listener));
    }

    /** Runs the listeners that wait, once the task is complete. */
    public void flushIfComplete() {
        List<TaskListener> due;
        synchronized (this) {
            if (!complete) {
                return;
            }
            due = new ArrayList<>(listenerQueue.queue);
            listenerQueue.queue.clear();
        }
        for (TaskListener listener : due) {
            listener.run(this);
        }
    }
}
