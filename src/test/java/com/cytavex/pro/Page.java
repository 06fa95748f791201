/*
 * Plays the web page's side of the Capacitor bridge in Robolectric tests. post builds a call
 * message with a fresh numeric callback id and hands it to the bridge's JavaScript interface, and
 * reply pumps the main looper until a message with that id has arrived. Replies are captured by
 * collect, which reads the last script the shadow WebView evaluated and parses the JSON between
 * its first '(' and last ')'. Only the last evaluated script is visible, so collect runs after
 * every single looper task; two scripts evaluated within one task still leave only the second.
 */
package com.cytavex.pro;

import android.os.Looper;

import com.getcapacitor.MessageHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * Plays the web page's part: posts calls into the bridge's JavaScript interface and keeps every message the bridge
 * sends back into the page.
 */
public final class Page {
    public final MainActivity activity;
    /**
     * Parsed messages in arrival order; find scans from the front, so the first message with a
     * given callback id wins.
     */
    public final List<JSONObject> messages = new ArrayList<>();
    private final ShadowWebView webView;
    private final MessageHandler bridge;
    /**
     * Compared by reference in collect, so the same String object is not recorded twice, while an
     * equal script in a new String object is recorded again.
     */
    private String lastScript;
    /**
     * Counts per Page, so the first call of every new Page gets callback id "1".
     */
    private int nextCallbackId;

    /** A page in a MainActivity built and started as Android would. */
    public static Page start() {
        return new Page(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    public Page(MainActivity activity) {
        this.activity = activity;
        webView = Shadows.shadowOf(activity.bridge.webView);
        // Looked up by name from the shadow, so the activity's bridge must already have added the
        // interface to its WebView; otherwise the cast gives null and post fails.
        bridge = (MessageHandler) webView.getJavascriptInterface(MessageHandler.INTERFACE_NAME);
    }

    /** Posts a call as the page does; returns its callback id. */
    public String post(String pluginId, String methodName, JSONObject options) throws JSONException {
        // Pre-increment: the first post sends "1", the second "2".
        String callbackId = String.valueOf(++nextCallbackId);
        bridge.postMessage(new JSONObject().put("pluginId", pluginId).put("methodName", methodName)
                .put("callbackId", callbackId).put("options", options).toString());
        return callbackId;
    }

    public JSONObject call(String pluginId, String methodName, String options) throws JSONException {
        return reply(post(pluginId, methodName, new JSONObject(options)));
    }

    public JSONObject reply(String callbackId) {
        // The 10 000 ms is wall-clock time, and runUntil sleeps between checks, so a reply that
        // arrives late from other work can still be seen.
        if (!runUntil(() -> find(callbackId) != null, 10_000)) {
            throw new AssertionError("No reply to call " + callbackId);
        }
        return find(callbackId);
    }

    /** The message of a rejection; fails on a resolve. */
    public static String error(JSONObject reply) throws JSONException {
        // getBoolean throws JSONException if the reply has no success field.
        if (reply.getBoolean("success")) {
            throw new AssertionError("Resolved: " + reply);
        }
        return reply.getJSONObject("error").getString("message");
    }

    public JSONObject find(String callbackId) {
        for (JSONObject message : messages) {
            if (callbackId.equals(message.optString("callbackId"))) {
                return message;
            }
        }
        return null;
    }

    /** Runs the main thread's due tasks until the condition holds or the time is up. */
    public boolean runUntil(BooleanSupplier condition, long timeoutMillis) {
        // Wall-clock deadline; looper tasks run here do not move it.
        long deadline = System.currentTimeMillis() + timeoutMillis;
        ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
        while (true) {
            // Drains every due task before testing the condition, so the condition is only tested
            // while the looper is idle.
            while (!main.isIdle()) {
                main.runOneTask();
                collect();
            }
            collect();
            if (condition.getAsBoolean() || System.currentTimeMillis() > deadline) {
                // Evaluates the condition afresh, so past the deadline this gives false unless the
                // condition holds at that moment.
                return condition.getAsBoolean();
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException exception) {
                throw new AssertionError(exception);
            }
        }
    }

    private void collect() {
        String script = webView.getLastEvaluatedJavascript();
        // Null before any script has been evaluated, and skipped when it is still the object
        // recorded last time.
        if (script != null && script != lastScript) {
            lastScript = script;
            try {
                // For a script of the form name({...}), only the text between the first '(' and
                // the last ')' is parsed, so a script without parentheses fails here.
                messages.add(new JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'))));
            } catch (JSONException exception) {
                throw new AssertionError("Unreadable message " + script, exception);
            }
        }
    }
}
