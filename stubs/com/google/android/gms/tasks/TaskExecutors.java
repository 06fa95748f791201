// Stand-in for the Play services executors: the main thread's.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import androidx.core.os.HandlerExecutor;

public final class TaskExecutors {
    public static final HandlerExecutor MAIN_THREAD = new HandlerExecutor(new Handler(Looper.getMainLooper()), 3);
}
