// Stand-in for Capacitor's PluginCall: one call from the page, with its options, answered through the message handler.
package com.getcapacitor;

import org.json.JSONArray;
import org.json.JSONException;

public class PluginCall {
    public final MessageHandler a;
    public final String b;
    public final String c;
    public final String d;
    public final JSObject e;

    public PluginCall(MessageHandler handler, String pluginId, String callbackId, String methodName, JSObject options) {
        a = handler;
        b = pluginId;
        c = callbackId;
        d = methodName;
        e = options;
    }

    public String getString(String key, String defaultValue) {
        Object value = e.opt(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public JSArray getArray(String key, JSArray defaultValue) {
        JSONArray value = e.optJSONArray(key);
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
        a.sendResponse(this, data, null);
    }

    public void reject(String message) {
        reject(message, null, null);
    }

    public void reject(String message, String code, Exception exception) {
        JSObject error = new JSObject().put("message", message);
        if (code != null) {
            error.put("code", code);
        }
        a2.a_2.d("Call " + b + "." + d + " rejected: " + message, exception);
        a.sendResponse(this, null, error);
    }
}
