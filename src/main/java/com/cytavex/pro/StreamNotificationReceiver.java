/*
 * Shows a reminder notification as soon as its broadcast arrives, using the id, title and body
 * from the intent extras. A missing id falls back to the current time masked to a non-negative
 * int. A blank title or body falls back to default text.
 */
package com.cytavex.pro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import reminders.NotificationScheduler;

public class StreamNotificationReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) { return; }
        int id = intent.getIntExtra("id", (int) (System.currentTimeMillis() & Integer.MAX_VALUE));
        String title = intent.getStringExtra("title");
        String body = intent.getStringExtra("body");
        if (title == null || title.trim().isEmpty()) { title = "StreamManager Pro"; }
        if (body == null || body.trim().isEmpty()) { body = "Tienes vencimientos por revisar."; }
        NotificationScheduler.showNow(context, id, title, body);
    }
}
