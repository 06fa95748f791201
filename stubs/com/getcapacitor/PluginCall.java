// Stand-in for Capacitor's PluginCall: one call from the page, with its options, answered through the message handler.
package com.getcapacitor;

import org.json.JSONArray;
import org.json.JSONException;

public class PluginCall {
    public final MessageHandler msgHandler;
    public final String pluginId;
    public final String callbackId;
    public final String methodName;
    public final JSObject data;

    public PluginCall(MessageHandler handler, String pluginId, String callbackId, String methodName, JSObject options) {
        msgHandler = handler;
        this.pluginId = pluginId;
        this.callbackId = callbackId;
        this.methodName = methodName;
        data = options;
    }

    public String getString(String key, String defaultValue) {
        Object value = data.opt(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public JSArray getArray(String key, JSArray defaultValue) {
        JSONArray value = data.optJSONArray(key);
        try {
            return value == null ? defaultValue : new JSArray(value.toString());
        } catch (JSONException exception) {
            return defaultValue;
        }
    }

    public void resolve() {
        resolve(new JSObject());
    }

    public void resolve(JSObject data) {
        msgHandler.sendResponse(this, data, null);
    }

    public void reject(String message) {
        reject(message, null, null);
    }

    public void reject(String message, String code, Exception exception) {
        JSObject error = new JSObject().put("message", message);
        if (code != null) {
            error.put("code", code);
        }
        // Logs every rejection, where Capacitor's logs only those that carry an exception.
        Logger.error("Call " + pluginId + "." + methodName + " rejected: " + message, exception);
        msgHandler.sendResponse(this, null, error);
    }
}
