// Stand-in for a Play services task completion source: the task its producer completes.
package com.google.android.gms.tasks;

public class TaskCompletionSource {
    /**
     * Only the task is exposed, whereas the Play services source has setResult and setException
     * and hands its task out through getTask.
     */
    public final Task task = new Task();
}
