// Stand-in for Capacitor's message handler: the page posts calls to postMessage, and results and events go back into the page.
package com.getcapacitor;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageHandler {
    public static final String INTERFACE_NAME = "androidBridge";

    private final Bridge bridge;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    MessageHandler(Bridge bridge) {
        this.bridge = bridge;
        bridge.webView.addJavascriptInterface(this, INTERFACE_NAME);
    }

    /** A call from the page: {pluginId, methodName, callbackId, options}. */
    @JavascriptInterface
    public void postMessage(String json) {
        try {
            // Every message is taken as a plugin call; Capacitor's handler also routes Cordova and
            // page-error messages by their type field.
            JSONObject message = new JSONObject(json);
            JSONObject options = message.optJSONObject("options");
            bridge.callPluginMethod(new PluginCall(this, message.getString("pluginId"), message.optString("callbackId", "-1"),
                    message.getString("methodName"), new JSObject(options == null ? "{}" : options.toString())));
        } catch (JSONException exception) {
            Logger.error("Unreadable message from the page", exception);
        }
    }

    void sendResponse(PluginCall call, JSObject data, JSObject error) {
        send(new JSObject().put("callbackId", call.callbackId).put("pluginId", call.pluginId).put("methodName", call.methodName)
                .put("success", error == null).put(error == null ? "data" : "error", error == null ? data : error));
    }

    void sendEvent(String pluginId, String eventName, JSObject data) {
        send(new JSObject().put("pluginId", pluginId).put("eventName", eventName).put("data", data));
    }

    private void send(JSObject message) {
        String script = "window.Capacitor.fromNative(" + message + ")";
        mainHandler.post(() -> bridge.webView.evaluateJavascript(script, null));
    }
}
