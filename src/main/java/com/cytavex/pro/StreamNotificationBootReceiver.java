/*
 * After the device finishes booting, reads the saved reminder schedule from shared preferences and
 * schedules again each entry whose time is still ahead. Broadcasts with any other action are
 * ignored.
 */
package com.cytavex.pro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import reminders.NotificationScheduler;

import org.json.JSONArray;
import org.json.JSONObject;

public class StreamNotificationBootReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (!Intent.ACTION_BOOT_COMPLETED.equals(action)) { return; }
        // The scheduler is initialized before any scheduleAt call below.
        NotificationScheduler.initialize(context);
        SharedPreferences preferences = context.getSharedPreferences("streammanager_notifications_v1", Context.MODE_PRIVATE);
        String raw = preferences.getString("schedule", "[]");
        try {
            JSONArray items = new JSONArray(raw == null ? "[]" : raw);
            long now = System.currentTimeMillis();
            for (int index = 0; index < items.length(); index += 1) {
                JSONObject item = items.optJSONObject(index);
                if (item == null) { continue; }
                long at = item.optLong("at", 0L);
                // Only reschedule reminders that are still in the future.
                if (at <= now + 2000L) { continue; }
                NotificationScheduler.scheduleAt(
                    context,
                    item.optInt("id", 0),
                    item.optString("title", "StreamManager Pro"),
                    item.optString("body", "Tienes vencimientos por revisar."),
                    at
                );
            }
        } catch (Exception ignored) {}
    }
}
