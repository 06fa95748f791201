/*
 * Tests the StreamNotifications plugin and its two receivers against Robolectric's shadow alarm
 * and notification managers. Permission status and the request flow are checked, and
 * replaceSchedule must need POST_NOTIFICATIONS, arm alarms only for future reminders while storing
 * all of them in the schedule key of the streammanager_notifications_v1 preferences, and replace
 * earlier alarms and storage. clearSchedule must remove both. The receivers are called directly,
 * to check default title and text and that only a boot broadcast re-arms the stored future
 * reminders.
 */
package com.cytavex.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import reminders.NotificationScheduler;

@RunWith(RobolectricTestRunner.class)
public class StreamNotificationsTest {
    private MainActivity activity;
    private Page page;
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        page = Page.start();
        activity = page.activity;
        alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        notifications = activity.getSystemService(NotificationManager.class);
    }

    private JSONObject call(String method, String options) throws Exception {
        return page.call("StreamNotifications", method, options);
    }

    private void grant() {
        // Grants through the shadow application, so the plugin's next permission check sees it as
        // granted.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * Ids start at 10 and times are relative to now: reminders(60_000, -60_000) gives id 10
     * "Netflix 0" due in a minute and id 11 "Netflix 1" due a minute ago.
     */
    private static String reminders(long... offsets) throws Exception {
        JSONArray items = new JSONArray();
        for (int index = 0; index < offsets.length; index++) {
            items.put(new JSONObject().put("id", 10 + index).put("title", "Netflix " + index).put("body", "Vence hoy")
                    .put("at", System.currentTimeMillis() + offsets[index]));
        }
        return new JSONObject().put("notifications", items).toString();
    }

    private String stored() {
        // Null when no schedule has been stored or after it is cleared.
        return activity.getSharedPreferences("streammanager_notifications_v1", Context.MODE_PRIVATE).getString("schedule", null);
    }

    @Test
    public void statusAndPermissionRequestFollowAndroidsAnswer() throws Exception {
        // The channel already exists once the page has started.
        assertNotNull(notifications.getNotificationChannel(NotificationScheduler.CHANNEL_ID));
        // Compared as an exact string, so the order of the keys matters too.
        assertEquals("{\"granted\":false,\"enabled\":true,\"pending\":false}", call("checkStatus", "{}").getJSONObject("data").toString());
        // Without the permission, requestPermission answers at once with pending true and asks
        // Android with request code 5190.
        assertTrue(call("requestPermission", "{}").getJSONObject("data").getBoolean("pending"));
        assertEquals(5190, shadowOf(activity).getLastRequestedPermission().requestCode);

        grant();
        // Feeds Android's answer back with the same code 5190; 0 is PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(5190, new String[] {Manifest.permission.POST_NOTIFICATIONS}, new int[] {0});
        assertTrue(call("checkStatus", "{}").getJSONObject("data").getBoolean("granted"));
        // Once granted, requestPermission answers with pending false and no new request.
        assertEquals("{\"granted\":true,\"enabled\":true,\"pending\":false}", call("requestPermission", "{}").getJSONObject("data").toString());
    }

    @Test
    public void replaceScheduleNeedsPermissionAndSetsAlarmsForFutureItemsOnly() throws Exception {
        // The error message is read straight from the reply, not through Page.error.
        assertEquals("NOTIFICATION_PERMISSION_REQUIRED", call("replaceSchedule", reminders(60_000)).getJSONObject("error").getString("message"));
        assertEquals("NOTIFICATION_PERMISSION_REQUIRED", call("showTest", "{}").getJSONObject("error").getString("message"));
        grant();
        // Three reminders, one a minute in the past: two alarms are armed, but the stored list
        // keeps all three.
        assertEquals(2, call("replaceSchedule", reminders(60_000, -60_000, 120_000)).getJSONObject("data").getInt("scheduled"));
        assertEquals(2, alarms.getScheduledAlarms().size());
        assertEquals(3, new JSONArray(stored()).length());

        // The new schedule cancels the two earlier alarms and replaces the stored list.
        assertEquals(1, call("replaceSchedule", reminders(300_000)).getJSONObject("data").getInt("scheduled"));
        List<ShadowAlarmManager.ScheduledAlarm> left = alarms.getScheduledAlarms();
        assertEquals(1, left.size());
        assertEquals(1, new JSONArray(stored()).length());

        // The remaining alarm is reminder id 10, due in five minutes; firing it delivers its
        // broadcast at once.
        alarms.fireAlarm(left.get(0));
        // Pumps the main looper until notification 10 is posted or 5 s pass; the outcome is
        // checked by the assertions below.
        page.runUntil(() -> shadowOf(notifications).getNotification(10) != null, 5000);
        Notification shown = shadowOf(notifications).getNotification(10);
        assertEquals("Netflix 0", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Vence hoy", shown.extras.getString(Notification.EXTRA_TEXT));

        assertTrue(call("clearSchedule", "{}").getBoolean("success"));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertNull(stored());
    }

    @Test
    public void showTestPostsTheFixedNotification() throws Exception {
        grant();
        assertTrue(call("showTest", "{}").getBoolean("success"));
        // The test notification always uses id 519000001.
        Notification shown = shadowOf(notifications).getNotification(519000001);
        assertEquals("StreamManager Pro · Notificaciones activas", shown.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void receiversPostWithDefaultsAndRescheduleOnlyFutureItemsAfterBoot() throws Exception {
        // A blank title and no body: the receiver falls back to the default title and text checked
        // below.
        new StreamNotificationReceiver().onReceive(activity, new Intent().putExtra("id", 7).putExtra("title", " "));
        Notification shown = shadowOf(notifications).getNotification(7);
        assertEquals("StreamManager Pro", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Tienes vencimientos por revisar.", shown.extras.getString(Notification.EXTRA_TEXT));

        // Stores one reminder a second in the past (id 10) and one 90 s ahead (id 11); commit
        // writes synchronously before the receiver reads it.
        activity.getSharedPreferences("streammanager_notifications_v1", Context.MODE_PRIVATE).edit()
                .putString("schedule", new JSONObject(reminders(-1_000, 90_000)).getJSONArray("notifications").toString()).commit();
        // A package-replaced broadcast arms nothing; only the boot broadcast below re-arms.
        new StreamNotificationBootReceiver().onReceive(activity, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        new StreamNotificationBootReceiver().onReceive(activity, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The one armed alarm is for id 11, and its intent targets StreamNotificationReceiver with
        // that reminder's title.
        Intent alarm = shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent();
        assertEquals(11, alarm.getIntExtra("id", 0));
        assertEquals("Netflix 1", alarm.getStringExtra("title"));
        assertEquals(StreamNotificationReceiver.class.getName(), alarm.getComponent().getClassName());
    }
}
