// Stand-in for Capacitor's PluginHandle: a plugin instance, its name and its @PluginMethod methods.
package com.getcapacitor;

import com.getcapacitor.annotation.CapacitorPlugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class PluginHandle {
    public final Plugin instance;
    public final String name;
    private final Map<String, Method> methods = new HashMap<>();

    PluginHandle(Plugin plugin) {
        instance = plugin;
        name = plugin.getClass().getAnnotation(CapacitorPlugin.class).name();
        for (Method method : plugin.getClass().getMethods()) {
            if (method.isAnnotationPresent(PluginMethod.class)) {
                methods.put(method.getName(), method);
            }
        }
    }

    void invoke(PluginCall call) {
        Method method = methods.get(call.methodName);
        // An unknown method rejects the call here, where Capacitor's handle throws and the bridge
        // only logs it.
        if (method == null) {
            call.reject("Method " + call.methodName + " is not implemented by plugin " + name + ".");
            return;
        }
        try {
            method.invoke(instance, call);
        } catch (InvocationTargetException exception) {
            Throwable cause = exception.getCause();
            call.reject(cause.getMessage(), null, cause instanceof Exception ? (Exception) cause : exception);
        } catch (IllegalAccessException exception) {
            call.reject(exception.getMessage(), null, exception);
        }
    }
}
