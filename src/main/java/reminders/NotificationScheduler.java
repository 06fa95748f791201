/*
 * Builds system notifications on one channel and sets alarms whose broadcasts carry the reminder
 * text to a receiver. replaceAll handles a whole list: it normalises the items, cancels the alarms
 * of the previously stored list, arms the future items and saves the new list in private
 * preferences. cancelAll reads that same stored list to learn which alarm ids to cancel, so the
 * preferences are the only record of what is armed. initialize must have created the channel
 * before showNow posts to it.
 */
package reminders;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cytavex.pro.StreamNotificationReceiver;
import com.getcapacitor.JSArray;

import compat.NotificationManagerWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the app's reminders now or at a set time, and keeps the schedule, as JSON objects with at, id, title and
 * body, where StreamNotificationBootReceiver reads it after a restart.
 */
public final class NotificationScheduler {
    /**
     * Shared with anything that posts on this channel. A notification sent to a channel id that
     * was never created is not shown.
     */
    public static final String CHANNEL_ID = "streammanager_reminders";
    private static final String PREFERENCES = "streammanager_notifications_v1";
    private static final String SCHEDULE_KEY = "schedule";

    private NotificationScheduler() {
    }

    public static void initialize(Context context) {
        // Creating a channel whose id already exists does not add a second one, so repeated calls
        // leave a single channel.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Recordatorios", NotificationManager.IMPORTANCE_DEFAULT);
        new NotificationManagerWrapper(context).notificationManager.createNotificationChannel(channel);
    }

    /**
     * Sets an alarm whose broadcast reaches StreamNotificationReceiver with the id, title and body.
     */
    public static void scheduleAt(Context context, int id, String title, String body, long at) {
        // setAndAllowWhileIdle lets the alarm fire while the device is idle, but it does not
        // promise an exact minute.
        context.getSystemService(AlarmManager.class)
                .setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, alarmIntent(context, id, title, body));
    }

    public static void showNow(Context context, int id, String title, String body) {
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .build();
        // Posting again with the same id replaces the shown notification instead of adding a
        // second one.
        new NotificationManagerWrapper(context).notificationManager.notify(id, notification);
    }

    /**
     * Cancels the stored schedule, then stores the new list and sets an alarm for each item still ahead. Returns how
     * many alarms were set. An item without a numeric id or at throws before anything changes.
     */
    public static int replaceAll(Context context, JSArray notifications) throws JSONException {
        // Every item is copied into this fresh array first, so a missing at or id throws here
        // while the old alarms and the stored list are still intact. Missing titles and bodies
        // become empty strings.
        JSONArray schedule = new JSONArray();
        for (int index = 0; index < notifications.length(); index++) {
            JSONObject item = notifications.getJSONObject(index);
            schedule.put(new JSONObject()
                    .put("at", item.getLong("at"))
                    .put("id", item.getInt("id"))
                    .put("title", item.optString("title", ""))
                    .put("body", item.optString("body", "")));
        }
        cancelAll(context);
        long now = System.currentTimeMillis();
        int scheduled = 0;
        for (int index = 0; index < schedule.length(); index++) {
            JSONObject item = schedule.getJSONObject(index);
            // The time must be strictly later than now. With now 1000, an item at 1000 is stored
            // but gets no alarm and is not counted.
            if (item.getLong("at") > now) {
                // Two items with the same id share one PendingIntent. The later item's time and
                // text therefore replace the earlier alarm, although the returned count includes
                // both.
                scheduleAt(context, item.getInt("id"), item.getString("title"), item.getString("body"), item.getLong("at"));
                scheduled++;
            }
        }
        // The saved list also keeps past items, so the next cancelAll cancels the alarms under
        // their ids as well.
        preferences(context).edit().putString(SCHEDULE_KEY, schedule.toString()).apply();
        return scheduled;
    }

    /**
     * Cancels the alarms of the stored schedule and empties it.
     */
    public static void cancelAll(Context context) {
        SharedPreferences preferences = preferences(context);
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        try {
            // A missing key reads as "[]", so nothing is cancelled the first time this runs.
            JSONArray schedule = new JSONArray(preferences.getString(SCHEDULE_KEY, "[]"));
            for (int index = 0; index < schedule.length(); index++) {
                JSONObject item = schedule.optJSONObject(index);
                if (item != null) {
                    // An item without an id falls back to 0, so the alarm cancelled is the one
                    // under id 0.
                    alarms.cancel(alarmIntent(context, item.optInt("id", 0), null, null));
                }
            }
        } catch (JSONException unreadable) {
            // A schedule that is not JSON set no alarms.
        }
        // The key is removed even when the old value could not be parsed, so an unreadable
        // schedule is dropped rather than read again later.
        preferences.edit().remove(SCHEDULE_KEY).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Alarms are told apart by id alone, so this intent also cancels the alarm set for that id.
     */
    private static PendingIntent alarmIntent(Context context, int id, String title, String body) {
        Intent intent = new Intent(context, StreamNotificationReceiver.class)
                .putExtra("id", id)
                .putExtra("title", title)
                .putExtra("body", body);
        // FLAG_UPDATE_CURRENT writes this call's extras into an existing PendingIntent for the
        // same id. FLAG_IMMUTABLE keeps whoever receives the PendingIntent from changing them.
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
