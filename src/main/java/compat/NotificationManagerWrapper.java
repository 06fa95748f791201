/*
 * Looks up the NotificationManager once, at construction, and exposes it as a final field, so
 * callers build a wrapper per use.
 */
package compat;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Gives the system NotificationManager of a context.
 */
public final class NotificationManagerWrapper {
    public final NotificationManager notificationManager;

    public NotificationManagerWrapper(Context context) {
        notificationManager = context.getSystemService(NotificationManager.class);
    }
}
