/*
 * Checks MainActivity's bridge from outside. RecordingPlugin is added before setup, so its static
 * events list records every lifecycle, result and permission callback the activity forwards. Page
 * calls are posted through Page and their replies inspected, including failed name lookups and a
 * plugin's own rejection. Because the recorder's state is static, each test starts by clearing it.
 * The saved-state test rebuilds the activity from a Bundle to show that a pending call survives
 * recreation.
 */
package com.cytavex.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.getcapacitor.PluginCall;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Page page;

    private static ActivityController<MainActivity> start(Intent intent, Bundle savedState) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        // Added before setup so that it is in place when the activity creates its bridge.
        controller.get().pendingPlugins.add(RecordingPlugin.class);
        return savedState == null ? controller.setup() : controller.setup(savedState);
    }

    @Before
    public void setUp() {
        // Static fields outlive a single test, so they are reset here.
        RecordingPlugin.events.clear();
        RecordingPlugin.restored = null;
        controller = start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/pago")), null);
        activity = controller.get();
        page = new Page(activity);
    }

    @Test
    public void pageCallsReachPluginsByNameAndFailuresComeBackAsRejections() throws Exception {
        // The order of the names is checked too, so registering a plugin in a different position
        // fails here.
        assertEquals(Arrays.asList("ReceiptShare", "LocalFileExport", "SecureVault", "AppIntegrity", "BiometricAuth",
                "AppUpdate", "PlayIntegrity", "ExternalActions", "StreamNotifications", "App", "Recorder"),
                List.copyOf(activity.bridge.plugins.keySet()));
        String callbackId = page.post("ExternalActions", "dialPhone", new JSONObject().put("phone", "+52 (55) 1234"));
        JSONObject reply = page.reply(callbackId);
        assertTrue(reply.getBoolean("success"));
        assertTrue(reply.getJSONObject("data").getBoolean("opened"));

        // An unknown plugin, an unknown method and a method that throws each come back as a
        // rejection with its own message.
        assertEquals("Plugin Nada is not registered.", Page.error(page.call("Nada", "dialPhone", "{}")));
        assertEquals("Method call is not implemented by plugin ExternalActions.",
                Page.error(page.call("ExternalActions", "call", "{}")));
        assertEquals("Falló el método.", Page.error(page.call("Recorder", "fail", "{}")));
    }

    @Test
    public void lifecycleCallbacksReachEveryPluginAndDestroyEndsThePluginThread() throws Exception {
        // Setup alone delivered the launch intent, then start and resume.
        assertEquals(Arrays.asList("intent android.intent.action.VIEW", "start", "resume"), RecordingPlugin.events);
        RecordingPlugin.events.clear();
        controller.configurationChange(new Configuration());
        // Restart is followed by start, and the new intent arrives after resume.
        controller.pause().stop().restart().resume().newIntent(new Intent("otra"));
        assertEquals(Arrays.asList("configuration", "pause", "stop", "restart", "start", "resume", "intent otra"),
                RecordingPlugin.events);
        controller.pause().stop().destroy();
        assertTrue(RecordingPlugin.events.contains("destroy"));
        // Destroy must also end the bridge's handler thread, and join waits up to 5000 ms for it.
        activity.bridge.handlerThread.join(5000);
        assertFalse(activity.bridge.handlerThread.isAlive());
    }

    @Test
    public void appStateChangeTellsThePageWhenTheLastStartStops() {
        assertTrue(activity.bridge.app.isActive);
        assertEquals("{\"isActive\":true}", lastEvent().toString());
        // The extra onStart leaves two starts outstanding, so the controller's stop keeps the app
        // active and only the second stop turns it inactive.
        activity.onStart();
        controller.pause().stop();
        assertTrue(activity.bridge.app.isActive);
        activity.onStop();
        assertFalse(activity.bridge.app.isActive);
        assertEquals("{\"isActive\":false}", lastEvent().toString());
    }

    private JSONObject lastEvent() {
        // A condition that is never true, with 0 ms, flushes pending messages into page.messages
        // before they are searched.
        page.runUntil(() -> false, 0);
        // The search runs from the newest message, so the latest appStateChange wins, and null
        // comes back when there is none.
        for (int index = page.messages.size() - 1; index >= 0; index--) {
            if ("appStateChange".equals(page.messages.get(index).optString("eventName"))) {
                return page.messages.get(index).optJSONObject("data");
            }
        }
        return null;
    }

    @Test
    public void aPendingCallIsSavedAndRestoredIntoTheRecreatedActivity() throws Exception {
        page.post("Recorder", "waitForResult", new JSONObject().put("folder", "recibos"));
        // Waits until the bridge holds the call as the one awaiting an activity result, which is
        // the call that gets saved.
        assertTrue(page.runUntil(() -> activity.bridge.pluginCallForLastActivity != null, 5000));
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        assertEquals("Recorder", state.getString("capacitorLastActivityPluginId"));
        assertEquals("waitForResult", state.getString("capacitorLastActivityPluginMethod"));

        MainActivity recreated = start(null, state).get();
        PluginCall restored = recreated.bridge.pluginCallForLastActivity;
        // The restored call has callback id "-1", and its options are rebuilt from the saved JSON.
        assertEquals("-1", restored.callbackId);
        assertEquals("waitForResult", restored.methodName);
        assertEquals("recibos", restored.getString("folder", null));
        assertEquals("{\"folder\":\"recibos\"}", RecordingPlugin.restored.getString("_json"));

        // Request code 7001 reaches the recorder, so this result settles the restored call and
        // clears the slot, and its reply comes back under "-1".
        recreated.onActivityResult(7001, Activity.RESULT_OK, null);
        assertNull(recreated.bridge.pluginCallForLastActivity);
        Page recreatedPage = new Page(recreated);
        assertEquals(Activity.RESULT_OK, recreatedPage.reply("-1").getJSONObject("data").getInt("resultCode"));
    }

    @Test
    public void resultsAndPermissionAnswersGoOnlyToThePluginOfTheirRequestCode() {
        RecordingPlugin.events.clear();
        activity.onActivityResult(7001, Activity.RESULT_CANCELED, null);
        activity.onActivityResult(42, Activity.RESULT_CANCELED, null);
        activity.onRequestPermissionsResult(7001, new String[0], new int[0]);
        activity.onRequestPermissionsResult(42, new String[0], new int[0]);
        // No plugin claims 42, so only the 7001 result and the 7001 permission answer are
        // recorded, in call order.
        assertEquals(Arrays.asList("result 7001", "permissions 7001"), RecordingPlugin.events);
    }

}
