/*
 * Hosts a Capacitor web bridge in one activity and relays lifecycle callbacks, activity and
 * permission results, new intents and configuration changes to the registered plugins and, where
 * present, to the Cordova web view. onCreate registers the app's own plugin classes, then
 * initBridge inflates the layout, gathers more plugin classes, wires a Cordova interface and web
 * view, builds the Bridge and stores it in the bridge field. Until that field is set, every
 * override skips its bridge work. A plugin call that launched another activity is persisted in
 * onSaveInstanceState and rebuilt in initBridge, so onActivityResult can still resolve it after
 * the process is recreated.
 */
package com.cytavex.pro;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatContextAvailableListener;
import androidx.appcompat.app.AppCompatSavedStateProvider;

import com.capacitorjs.plugins.app.AppPlugin;
import com.capacitorjs.plugins.app.AppStateChangeListener;
import com.getcapacitor.App;
import com.getcapacitor.Bridge;
import com.getcapacitor.BridgeBuilder;
import com.getcapacitor.CapacitorWebView;
import com.getcapacitor.JSObject;
import com.getcapacitor.Logger;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginHandle;
import com.getcapacitor.PluginLoadException;
import com.getcapacitor.cordova.MockCordovaInterfaceImpl;
import com.getcapacitor.cordova.MockCordovaWebViewImpl;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.json.JSONException;

public class MainActivity extends AppCompatActivity {

    /**
     * Stays null until initBridge reaches its end, and stays null for good if the bridge layout
     * cannot be inflated.
     */
    public Bridge bridge;
    /**
     * Counts onStart calls minus onStop calls, clamped at zero; the app is reported inactive only
     * when it falls back to zero.
     */
    public int keepRunningStartCount;

    /**
     * Classes in this list are appended to the builder's plugin list in initBridge, after the
     * classes loaded through PluginManager.
     */
    public final ArrayList pendingPlugins = new ArrayList();
    /**
     * Collects the classes passed to addPlugin and carries the saved instance state that
     * initBridge reads back.
     */
    public final BridgeBuilder bridgeBuilder = new BridgeBuilder(this);

    /**
     * The AppCompat saved-state provider and context listener are registered in the constructor,
     * so both are in place before onCreate runs.
     */
    public MainActivity() {
        savedStateRegistryController.registry.registerSavedStateProvider("androidx:appcompat", new AppCompatSavedStateProvider(this));
        addOnContextAvailableListener(new AppCompatContextAvailableListener(this));
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Bridge bridge = this.bridge;
        if (bridge != null) {
            boolean handled = false;
            PluginHandle plugin = bridge.getPluginWithRequestCode(requestCode);
            // A handle that matches the request code but has a null instance is treated as no
            // match, and the result goes to the Cordova interface.
            if (plugin == null || plugin.instance == null) {
                handled = bridge.cordovaInterface.onActivityResult(requestCode, resultCode, data);
            } else {
                Plugin instance = plugin.instance;
                // After process death the plugin has no saved call, so the call restored into
                // bridge.pluginCallForLastActivity in initBridge is attached first. That gives
                // handleOnActivityResult a call to resolve.
                if (instance.getSavedCall() == null) {
                    PluginCall lastSavedCall = bridge.pluginCallForLastActivity;
                    if (lastSavedCall != null) {
                        plugin.instance.saveCall(lastSavedCall);
                    }
                }
                instance.handleOnActivityResult(requestCode, resultCode, data);
                // Cleared after delivery, so a later result cannot resolve the restored call a
                // second time.
                bridge.pluginCallForLastActivity = null;
                handled = true;
            }
            // super only receives results that neither a plugin nor the Cordova interface claimed;
            // with no bridge the result is not passed on at all.
            if (!handled) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Bridge bridge = this.bridge;
        if (null != bridge) {
            // Every plugin receives the new configuration, in the iteration order of
            // bridge.plugins.
            Iterator it = bridge.plugins.values().iterator();
            while (it.hasNext()) {
                Plugin instance = ((PluginHandle) it.next()).instance;

                instance.handleOnConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Added before initBridge builds the Bridge from the builder's list; these classes come
        // ahead of those loaded from assets in that list.
        addPlugin(ReceiptSharePlugin.class);
        addPlugin(LocalFileExportPlugin.class);
        addPlugin(SecureVaultPlugin.class);
        addPlugin(AppIntegrityPlugin.class);
        addPlugin(BiometricAuthPlugin.class);
        addPlugin(AppUpdatePlugin.class);
        addPlugin(PlayIntegrityPlugin.class);
        addPlugin(ExternalActionsPlugin.class);
        addPlugin(StreamNotificationsPlugin.class);

        // setWebContentsDebuggingEnabled is process-wide, so remote inspection is off for every
        // WebView in the app.
        WebView.setWebContentsDebuggingEnabled(false);

        // super.onCreate is not called here; initBridge calls it, so initBridge has to run on
        // every onCreate.
        initBridge(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        // Plugins get handleOnDestroy before bridge.handlerThread is quit and the Cordova web view
        // is destroyed.
        super.onDestroy();
        Bridge bridge = this.bridge;
        if (bridge != null) {
            Iterator it = bridge.plugins.values().iterator();
            while (it.hasNext()) {
                Plugin instance = ((PluginHandle) it.next()).instance;

                instance.handleOnDestroy();
            }
            bridge.handlerThread.quitSafely();
            CordovaWebView cordovaWebView = bridge.cordovaWebView;
            if (null != cordovaWebView) {
                cordovaWebView.handleDestroy();
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Bridge bridge = this.bridge;
        if (bridge != null) {
            // Only the Capacitor WebView is torn down here; plugins and the Cordova web view are
            // shut down in onDestroy.
            WebView webView = bridge.webView;
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bridge bridge = this.bridge;
        if (bridge != null) {
            Iterator it = bridge.plugins.values().iterator();
            while (it.hasNext()) {
                Plugin instance = ((PluginHandle) it.next()).instance;

                instance.handleOnNewIntent(intent);
            }
            // Plugins see the intent before the Cordova web view; initBridge also sends the launch
            // intent through this method.
            CordovaWebView cordovaWebView = bridge.cordovaWebView;
            if (null != cordovaWebView) {
                cordovaWebView.onNewIntent(intent);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        Bridge bridge = this.bridge;
        if (bridge != null) {
            Iterator it = bridge.plugins.values().iterator();
            while (it.hasNext()) {
                Plugin instance = ((PluginHandle) it.next()).instance;

                instance.handlePause();
            }
            CordovaWebView cordovaWebView = bridge.cordovaWebView;
            if (null != cordovaWebView) {
                // The Cordova web view keeps running when the KeepRunning preference is true (its
                // default) or a Cordova activity-result callback is pending, so pausing while
                // another activity is open for a result does not stop it.
                boolean keepRunning = bridge.preferences.getBoolean("KeepRunning", true) || bridge.cordovaInterface.getActivityResultCallback() != null;
                cordovaWebView.handlePause(keepRunning);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        Bridge bridge = this.bridge;
        if (bridge != null) {
            boolean handled = false;
            PluginHandle plugin = bridge.getPluginWithRequestCode(requestCode);
            // A request code with no plugin handle goes to bridge.cordovaInterface. If that throws
            // JSONException, handled stays false and super receives the result.
            if (plugin == null) {
                try {
                    handled = bridge.cordovaInterface.handlePermissionResult(requestCode, permissions, grantResults);
                } catch (final JSONException exception) {
                }
            } else {
                // With a matching plugin handle, the result counts as handled whatever the plugin
                // does with it.
                Plugin instance = plugin.instance;
                instance.handleRequestPermissionsResult(requestCode, permissions, grantResults);
                handled = true;
            }
            if (!handled) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        Bridge bridge = this.bridge;
        if (bridge != null) {
            Iterator it = bridge.plugins.values().iterator();
            while (it.hasNext()) {
                Plugin instance = ((PluginHandle) it.next()).instance;

                instance.handleOnRestart();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Bridge bridge = this.bridge;
        if (bridge != null) {
            App appState = bridge.app;
            // Every resume marks the app active and pushes a true state change to the App plugin's
            // listener before plugins get handleOnResume.
            appState.isActive = true;
            AppStateChangeListener stateListener = (AppStateChangeListener) appState.statusChangeListener;
            if (stateListener != null) {
                AppPlugin.sendAppStateChange(stateListener.plugin, Boolean.TRUE);
            }
            Iterator it = bridge.plugins.values().iterator();
            while (it.hasNext()) {
                Plugin instance = ((PluginHandle) it.next()).instance;

                instance.handleOnResume();
            }
            CordovaWebView cordovaWebView = bridge.cordovaWebView;
            if (null != cordovaWebView) {
                cordovaWebView.handleResume(bridge.preferences.getBoolean("KeepRunning", true));
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bridge bridge = this.bridge;
        if (bridge != null) {
            // Only the call that launched another activity is persisted, and only if its plugin
            // returns a non-null state bundle; initBridge reads the four keys below back.
            PluginCall lastSavedCall = bridge.pluginCallForLastActivity;
            if (lastSavedCall != null) {
                String pluginId = lastSavedCall.pluginId;
                String methodName = lastSavedCall.methodName;
                PluginHandle plugin = bridge.plugins.get(pluginId);
                if (plugin != null) {
                    Bundle bundleData = plugin.instance.saveInstanceState();
                    if (bundleData == null) {
                        Logger.warn("Couldn't save last " + pluginId + "'s Plugin " + methodName + " call");
                    } else {
                        outState.putString("capacitorLastActivityPluginId", pluginId);
                        outState.putString("capacitorLastActivityPluginMethod", methodName);
                        // The options are stored as JSON text, which initBridge parses again with
                        // new JSObject.
                        outState.putString("capacitorLastPluginCallOptions", lastSavedCall.data.toString());
                        outState.putBundle("capacitorLastPluginCallBundle", bundleData);
                    }
                }
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Counted before the bridge check, so starts that happen before initBridge finishes are
        // counted too.
        this.keepRunningStartCount++;
        Bridge bridge = this.bridge;
        if (bridge != null) {
            Iterator it = bridge.plugins.values().iterator();
            while (it.hasNext()) {
                Plugin instance = ((PluginHandle) it.next()).instance;

                instance.handleOnStart();
            }
            CordovaWebView cordovaWebView = bridge.cordovaWebView;
            if (null != cordovaWebView) {
                cordovaWebView.handleStart();
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (bridge != null) {
            // Example: two onStart calls then one onStop leave the count at 1, so no inactive
            // event is sent; the second onStop reaches 0 and reports the app inactive. Math.max
            // holds it at 0 if stops outnumber starts.
            keepRunningStartCount = Math.max(0, keepRunningStartCount - 1);
            if (keepRunningStartCount == 0) {
                App appState = bridge.app;
                appState.isActive = false;
                AppStateChangeListener stateListener = (AppStateChangeListener) appState.statusChangeListener;
                if (stateListener != null) {
                    AppPlugin.sendAppStateChange(stateListener.plugin, Boolean.FALSE);
                }
            }
            Iterator it = bridge.plugins.values().iterator();
            while (it.hasNext()) {
                Plugin instance = ((PluginHandle) it.next()).instance;

                instance.handleOnStop();
            }
            CordovaWebView cordovaWebView = bridge.cordovaWebView;
            if (null != cordovaWebView) {
                cordovaWebView.handleStop();
            }
        }
    }

    public final void initBridge(Bundle savedInstanceState) {
        // super.onCreate runs here, before the theme and content view are set, because onCreate
        // delegates to this method instead of calling super itself.
        super.onCreate(savedInstanceState);
        BridgeBuilder builder = bridgeBuilder;
        builder.instanceState = savedInstanceState;
        ArrayList plugins = builder.plugins;
        // The no-action-bar theme is set on both the application and the activity before the
        // layout is inflated.
        getApplication().setTheme(R.style.AppTheme_NoActionBar);
        setTheme(R.style.AppTheme_NoActionBar);
        try {
            setContentView(R.layout.capacitor_bridge_layout_main);
        } catch (Exception unused) {
            // If the bridge layout cannot be inflated, a fallback layout is shown and the method
            // returns before bridge is assigned, which leaves every later callback on its
            // no-bridge path.
            setContentView(R.layout.no_webview);
            return;
        }
        // Classes found by PluginManager through the asset manager are appended after those from
        // addPlugin; a PluginLoadException is logged and startup continues with the list built so
        // far.
        com.getcapacitor.PluginManager pluginLoader = new com.getcapacitor.PluginManager(9, getAssets());
        try {
            Iterator it = pluginLoader.loadPluginClasses().iterator();
            while (it.hasNext()) {
                Class plugin = (Class) it.next();

                plugins.add(plugin);
            }
        } catch (final PluginLoadException exception) {
            Logger.error("Error loading plugins.", exception);
        }

        Iterator it2 = pendingPlugins.iterator();
        while (it2.hasNext()) {
            builder.plugins.add((Class) it2.next());
        }
        ConfigXmlParser parser = new ConfigXmlParser();
        MainActivity activity = builder.activity;
        parser.parse(activity.getApplicationContext());
        CordovaPreferences preferences = parser.preferences;
        final MockCordovaInterfaceImpl mockCordovaInterfaceImpl = new MockCordovaInterfaceImpl(activity);
        // The Cordova interface restores its saved state before it is handed to the web view's
        // init.
        if (builder.instanceState != null) {
            mockCordovaInterfaceImpl.restoreInstanceState(builder.instanceState);
        }
        WebView webView = activity.findViewById(R.id.webview);
        MockCordovaWebViewImpl mockCordovaWebViewImpl = new MockCordovaWebViewImpl(activity.getApplicationContext());
        mockCordovaWebViewImpl.init(mockCordovaInterfaceImpl, parser.pluginEntries, preferences, webView);
        org.apache.cordova.PluginManager pluginManager = mockCordovaWebViewImpl.getPluginManager();
        // The Cordova interface gets the plugin manager only after the web view's init has created
        // it.
        mockCordovaInterfaceImpl.onCordovaInit(pluginManager);

        // plugins is the builder's list, now holding classes from addPlugin, from assets and from
        // pendingPlugins, in that order.
        Bridge bridge = new Bridge(
                activity,
                webView,
                plugins,
                builder.pluginInstances,
                mockCordovaInterfaceImpl,
                pluginManager,
                preferences
        );

        // A CapacitorWebView gets a reference back to the bridge; any other WebView type is left
        // as it is.
        if (webView instanceof CapacitorWebView) {
            ((CapacitorWebView) webView).setBridge(bridge);
        }

        bridge.cordovaWebView = mockCordovaWebViewImpl;
        bridge.A = builder.e;
        if (builder.instanceState != null) {
            String pluginId = builder.instanceState.getString("capacitorLastActivityPluginId");
            String pluginMethodName = builder.instanceState.getString("capacitorLastActivityPluginMethod");
            String methodDataString = builder.instanceState.getString("capacitorLastPluginCallOptions");
            if (pluginId != null) {
                if (methodDataString != null) {
                    try {
                        JSObject callOptions = new JSObject(methodDataString);
                        // The rebuilt call uses callback id "-1" and the bridge's message handler.
                        // It is stored only if the options JSON parses, while the plugin's bundle
                        // below is restored independently of that.
                        PluginCall restoredCall = new PluginCall(bridge.msgHandler, pluginId, "-1", pluginMethodName, callOptions);

                        bridge.pluginCallForLastActivity = restoredCall;
                    } catch (JSONException e) {
                        Logger.error("Unable to restore plugin call, unable to parse persisted JSON object", e);
                    }
                }
                Bundle savedState = builder.instanceState.getBundle("capacitorLastPluginCallBundle");
                PluginHandle plugin = bridge.plugins.get(pluginId);
                // A saved plugin id with no bundle, or an id that is no longer registered, only
                // logs a warning; pluginCallForLastActivity may still have been set above.
                if (savedState == null || plugin == null) {
                    Logger.warn("Unable to restore last plugin call");
                } else {
                    Plugin instance = plugin.instance;

                    instance.restoreState(savedState);
                }
            }
        }
        // bridge is assigned before onNewIntent so that the launch intent reaches plugins and the
        // Cordova web view; called earlier, onNewIntent would skip them.
        this.bridge = bridge;
        onNewIntent(getIntent());
    }

    /**
     * Appends to the list that initBridge passes to the Bridge; onCreate calls this before
     * initBridge.
     */
    public final void addPlugin(Class plugin) {
        bridgeBuilder.plugins.add(plugin);
    }
}
