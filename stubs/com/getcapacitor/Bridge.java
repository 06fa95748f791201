// Stand-in for Capacitor's Bridge: registers each plugin under its @CapacitorPlugin name and runs the page's calls on the plugin thread.
package com.getcapacitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.webkit.WebView;

import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.cordova.MockCordovaInterfaceImpl;

import g.j_2;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import z1.g0_2;
import z1.n_2;
import z1.q_2;

public class Bridge {
    public final j_2 activity;
    public final WebView k;
    public final MockCordovaInterfaceImpl l;
    public q_2 m;
    public final n_2 n;
    public final a_2 p = new a_2();
    public final MessageHandler q;
    public final HandlerThread r = new HandlerThread("CapacitorPlugins");
    public final Map<String, PluginHandle> v = new LinkedHashMap<>();
    public PluginCall y;
    public Object A;
    private final Handler pluginHandler;

    public Bridge(j_2 activity, WebView webView, List<Class<?>> pluginClasses, List<Plugin> plugins,
            MockCordovaInterfaceImpl cordova, g0_2 pluginManager, n_2 preferences) {
        this.activity = activity;
        this.k = webView;
        this.l = cordova;
        this.n = preferences;
        r.start();
        pluginHandler = new Handler(r.getLooper());
        q = new MessageHandler(this);
        for (Class<?> pluginClass : pluginClasses) {
            try {
                register((Plugin) pluginClass.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException exception) {
                a2.a_2.d("Unable to load plugin " + pluginClass.getName(), exception);
            }
        }
        for (Plugin plugin : plugins) {
            register(plugin);
        }
    }

    private void register(Plugin plugin) {
        PluginHandle handle = new PluginHandle(plugin);
        plugin.bridge = this;
        plugin.handle = handle;
        v.put(handle.name, handle);
        plugin.load();
    }

    /** The handle whose plugin declares this request code, or null. */
    public PluginHandle c(int requestCode) {
        for (PluginHandle handle : v.values()) {
            for (int code : handle.e.getClass().getAnnotation(CapacitorPlugin.class).requestCodes()) {
                if (code == requestCode) {
                    return handle;
                }
            }
        }
        return null;
    }

    void callPluginMethod(PluginCall call) {
        pluginHandler.post(() -> {
            PluginHandle handle = v.get(call.b);
            if (handle == null) {
                call.reject("Plugin " + call.b + " is not registered.");
            } else {
                handle.invoke(call);
            }
        });
    }
}
