// Stand-in for Capacitor's Bridge: registers each plugin under its @CapacitorPlugin name and runs the page's calls on the plugin thread.
package com.getcapacitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.cordova.MockCordovaInterfaceImpl;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginManager;

public class Bridge {
    public final AppCompatActivity activity;
    public final WebView webView;
    public final MockCordovaInterfaceImpl cordovaInterface;
    public CordovaWebView cordovaWebView;
    public final CordovaPreferences preferences;
    public final App app = new App();
    public final MessageHandler msgHandler;
    public final HandlerThread handlerThread = new HandlerThread("CapacitorPlugins");
    public final Map<String, PluginHandle> plugins = new LinkedHashMap<>();
    public PluginCall pluginCallForLastActivity;
    public Object A;
    private final Handler pluginHandler;

    public Bridge(AppCompatActivity activity, WebView webView, List<Class<?>> pluginClasses, List<Plugin> plugins,
            MockCordovaInterfaceImpl cordova, PluginManager pluginManager, CordovaPreferences preferences) {
        this.activity = activity;
        this.webView = webView;
        this.cordovaInterface = cordova;
        this.preferences = preferences;
        handlerThread.start();
        pluginHandler = new Handler(handlerThread.getLooper());
        msgHandler = new MessageHandler(this);
        for (Class<?> pluginClass : pluginClasses) {
            try {
                register((Plugin) pluginClass.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException exception) {
                Logger.error("Unable to load plugin " + pluginClass.getName(), exception);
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
        plugins.put(handle.name, handle);
        plugin.load();
    }

    /** The handle whose plugin declares this request code, or null. */
    public PluginHandle getPluginWithRequestCode(int requestCode) {
        for (PluginHandle handle : plugins.values()) {
            // Reads only @CapacitorPlugin request codes, where Capacitor also checks the legacy
            // @NativePlugin annotation.
            for (int code : handle.instance.getClass().getAnnotation(CapacitorPlugin.class).requestCodes()) {
                if (code == requestCode) {
                    return handle;
                }
            }
        }
        return null;
    }

    void callPluginMethod(PluginCall call) {
        pluginHandler.post(() -> {
            PluginHandle handle = plugins.get(call.pluginId);
            // An unregistered plugin is rejected here on the plugin thread, whereas Capacitor
            // looks it up before posting and fails the call at once.
            if (handle == null) {
                call.reject("Plugin " + call.pluginId + " is not registered.");
            } else {
                handle.invoke(call);
            }
        });
    }
}
