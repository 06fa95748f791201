// Stand-in for Capacitor's App plugin: tells the page when the app becomes active or inactive.
package com.capacitorjs.plugins.app;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "App")
public class AppPlugin extends Plugin {
    @Override
    public void load() {
        bridge.app.statusChangeListener = new AppStateChangeListener(this);
    }

    public static void sendAppStateChange(AppPlugin plugin, Boolean isActive) {
        plugin.notifyListeners("appStateChange", new JSObject().put("isActive", isActive));
    }
}
