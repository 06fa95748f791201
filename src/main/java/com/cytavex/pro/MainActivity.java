package com.cytavex.pro;

import a2.a_2;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.webkit.WebView;

import com.capacitorjs.plugins.app.AppPlugin;
import com.getcapacitor.Bridge;
import com.getcapacitor.CapacitorWebView;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginHandle;
import com.getcapacitor.PluginLoadException;
import com.getcapacitor.cordova.MockCordovaInterfaceImpl;
import com.getcapacitor.cordova.MockCordovaWebViewImpl;
import com.getcapacitor.e;
import com.getcapacitor.n0_2;

import g.h;
import g.i_2;
import g.j_2;

import java.util.ArrayList;
import java.util.Iterator;

import k.s_2;

import org.json.JSONException;

import z1.n_2;
import z1.q_2;

/**
 * Activity that hosts the Capacitor bridge and forwards each lifecycle callback to every
 * registered plugin. When initBridge falls back to the no_webview layout, bridge stays null and
 * every callback below skips its bridge work.
 */
public class MainActivity extends j_2 {

    public Bridge bridge;
    public int keepRunningStartCount;

    public final ArrayList pendingPlugins = new ArrayList();
    public final e bridgeHelper = new e(this);

    public MainActivity() {
        ((s_2) d.c).f("androidx:appcompat", new h(this));
        i(new i_2(this));
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Bridge bridge = this.bridge;
        if (bridge != null) {
            boolean isPlugin = false;
            PluginHandle plugin = bridge.c(requestCode);
            if (plugin == null || plugin.e == null) {
                a_2.k();
                isPlugin = bridge.l.onActivityResult(requestCode, resultCode, data);
            } else {
                Plugin instance = plugin.e;
                // After process death the plugin has no saved call, so the call restored into
                // bridge.y in initBridge is attached first. That gives handleOnActivityResult a
                // call to resolve.
                if (instance.getSavedCall() == null) {
                    PluginCall lastSavedCall = bridge.y;
                    if (lastSavedCall != null) {
                        plugin.e.saveCall(lastSavedCall);
                    }
                }
                Plugin instance2 = plugin.e;

                instance2.handleOnActivityResult(requestCode, resultCode, data);
                // Cleared so the restored call is attached to one result only.
                bridge.y = null;
                isPlugin = true;
            }
            if (!isPlugin) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Bridge bridge = this.bridge;
        if (null != bridge) {
            Iterator it = bridge.v.values().iterator();
            while (it.hasNext()) {
                Plugin instance = ((PluginHandle) it.next()).e;

                instance.handleOnConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // These must be added before initBridge, because initBridge builds the Bridge from this
        // list. The list order is these classes, then classes found by the loader, then
        // pendingPlugins.
        addPlugin(ReceiptSharePlugin.class);
        addPlugin(LocalFileExportPlugin.class);
        addPlugin(SecureVaultPlugin.class);
        addPlugin(AppIntegrityPlugin.class);
        addPlugin(BiometricAuthPlugin.class);
        addPlugin(AppUpdatePlugin.class);
        addPlugin(PlayIntegrityPlugin.class);
        addPlugin(ExternalActionsPlugin.class);
        addPlugin(StreamNotificationsPlugin.class);

        // This is a static, process-wide switch. It is set before the WebView is created.
        WebView.setWebContentsDebuggingEnabled(false);

        // initBridge calls super.onCreate itself, so it must not be called here as well.
        initBridge(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        // Plugins get handleOnDestroy before bridge.r is quit and the Cordova web view is
        // destroyed.
        super.onDestroy();
        Bridge bridge = this.bridge;
        if (bridge != null) {
            Iterator it = bridge.v.values().iterator();
            while (it.hasNext()) {
                Plugin instance = ((PluginHandle) it.next()).e;

                instance.handleOnDestroy();
            }
            bridge.r.quitSafely();
            q_2 cordovaWebView = bridge.m;
            if (null != cordovaWebView) {
                cordovaWebView.handleDestroy();
            }
            a_2.k();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Bridge bridge = this.bridge;
        if (bridge != null) {
            WebView webView = bridge.k;
            // Child views are removed before destroy(), because the WebView cannot be used after
            // destroy().
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bridge bridge = this.bridge;
        if (bridge != null) {
            Iterator it = bridge.v.values().iterator();
            while (it.hasNext()) {
                Plugin instance = ((PluginHandle) it.next()).e;

                instance.handleOnNewIntent(intent);
            }
            q_2 cordovaWebView = bridge.m;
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
            Iterator it = bridge.v.values().iterator();
            while (it.hasNext()) {
                Plugin instance = ((PluginHandle) it.next()).e;

                instance.handlePause();
            }
            q_2 cordovaWebView = bridge.m;
            if (null != cordovaWebView) {
                // Stays true while an activity result callback is pending, whatever the
                // KeepRunning lookup returns.
                boolean keepRunning = bridge.n.a("KeepRunning", true) || bridge.l.getActivityResultCallback() != null;
                cordovaWebView.handlePause(keepRunning);
            }
            a_2.k();
        }
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        Bridge bridge = this.bridge;
        if (bridge != null) {
            boolean isLegacy = false;
            PluginHandle plugin = bridge.c(requestCode);
            // A request code with no plugin handle goes to bridge.l. If that throws JSONException,
            // isLegacy stays false and super receives the result.
            if (plugin == null) {
                a_2.k();
                try {
                    isLegacy = bridge.l.handlePermissionResult(requestCode, permissions, grantResults);
                } catch (final JSONException exception) {
                    exception.getMessage();
                    a_2.k();
                }
            } else {
                Plugin instance = plugin.e;
                instance.handleRequestPermissionsResult(requestCode, permissions, grantResults);
                isLegacy = true;
            }
            if (!isLegacy) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        Bridge bridge = this.bridge;
        if (bridge != null) {
            Iterator it = bridge.v.values().iterator();
            while (it.hasNext()) {
                Plugin instance = ((PluginHandle) it.next()).e;

                instance.handleOnRestart();
            }
            a_2.k();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Bridge bridge = this.bridge;
        if (bridge != null) {
            com.getcapacitor.a_2 appState = bridge.p;
            // Marks the app active and tells the listener (if any) with TRUE. onStop undoes this
            // only when the start counter reaches 0.
            appState.a = true;
            z0.a_2 stateListener = (z0.a_2) appState.b;
            if (stateListener != null) {
                AppPlugin.d(stateListener.a, Boolean.TRUE);
            }
            Bridge bridge2 = this.bridge;
            Iterator it = bridge2.v.values().iterator();
            while (it.hasNext()) {
                Plugin instance = ((PluginHandle) it.next()).e;

                instance.handleOnResume();
            }
            q_2 cordovaWebView = bridge2.m;
            if (null != cordovaWebView) {
                cordovaWebView.handleResume(bridge2.n.a("KeepRunning", true));
            }
            a_2.k();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bridge bridge = this.bridge;
        if (bridge != null) {
            a_2.k();
            // Only a pending call whose plugin returns a non-null bundle is saved. The four keys
            // below must match the ones initBridge reads back.
            PluginCall lastSavedCall = bridge.y;
            if (lastSavedCall != null) {
                String pluginId = lastSavedCall.b;
                String methodName = lastSavedCall.d;
                PluginHandle plugin = (PluginHandle) bridge.v.get(pluginId);
                if (plugin != null) {
                    Bundle bundleData = plugin.e.saveInstanceState();
                    if (bundleData == null) {
                        a_2.b("Couldn't save last " + pluginId + "'s Plugin " + methodName + " call");
                    } else {
                        outState.putString("capacitorLastActivityPluginId", pluginId);
                        outState.putString("capacitorLastActivityPluginMethod", methodName);
                        // The call options are stored as a JSON string. initBridge parses them
                        // back with new JSObject.
                        outState.putString("capacitorLastPluginCallOptions", lastSavedCall.e.toString());
                        outState.putBundle("capacitorLastPluginCallBundle", bundleData);
                    }
                }
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // This is incremented even when bridge is null, while onStop decrements only when bridge
        // is set.
        this.keepRunningStartCount++;
        Bridge bridge = this.bridge;
        if (bridge != null) {
            Iterator it = bridge.v.values().iterator();
            while (it.hasNext()) {
                Plugin instance = ((PluginHandle) it.next()).e;

                instance.handleOnStart();
            }
            q_2 cordovaWebView = bridge.m;
            if (null != cordovaWebView) {
                cordovaWebView.handleStart();
            }
            a_2.k();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (bridge != null) {
            // The counter is clamped at 0, so an extra stop cannot make it negative. Example: two
            // starts and one stop leave 1, and the app stays marked active.
            keepRunningStartCount = Math.max(0, keepRunningStartCount - 1);
            if (keepRunningStartCount == 0) {
                com.getcapacitor.a_2 appState = bridge.p;
                appState.a = false;
                z0.a_2 stateListener = (z0.a_2) appState.b;
                if (stateListener != null) {
                    AppPlugin.d(stateListener.a, Boolean.FALSE);
                }
            }
            Bridge bridge = this.bridge;
            Iterator it = bridge.v.values().iterator();
            while (it.hasNext()) {
                Plugin instance = ((PluginHandle) it.next()).e;

                instance.handleOnStop();
            }
            q_2 cordovaWebView = bridge.m;
            if (null != cordovaWebView) {
                cordovaWebView.handleStop();
            }
            a_2.k();
        }
    }

    /**
     * Runs once from onCreate. The theme is set before setContentView so the layout inflates with
     * it.
     */
    public final void initBridge(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        e helper = bridgeHelper;
        helper.a = savedInstanceState;
        ArrayList plugins = helper.b;
        getApplication().setTheme(R.style.AppTheme_NoActionBar);
        setTheme(R.style.AppTheme_NoActionBar);
        try {
            setContentView(R.layout.capacitor_bridge_layout_main);
        } catch (Exception unused) {
            setContentView(R.layout.no_webview);
            return;
        }
        y0.i_2 pluginLoader = new y0.i_2(9, getAssets());
        try {
            Iterator it = pluginLoader.w().iterator();
            while (it.hasNext()) {
                Class plugin = (Class) it.next();

                plugins.add(plugin);
            }
        } catch (final PluginLoadException exception) {
            a_2.d("Error loading plugins.", exception);
        }

        a_2.k();
        Iterator it2 = pendingPlugins.iterator();
        while (it2.hasNext()) {
            helper.b.add((Class) it2.next());
        }
        n0_2 builder = new n0_2();
        MainActivity activity = helper.d;
        builder.f(activity.getApplicationContext());
        n_2 preferences = (n_2) builder.e;
        activity.getIntent().getExtras();
        preferences.getClass();
        final MockCordovaInterfaceImpl mockCordovaInterfaceImpl = new MockCordovaInterfaceImpl(activity);
        // Saved state is present only when the activity is being recreated.
        if (helper.a != null) {
            mockCordovaInterfaceImpl.restoreInstanceState(helper.a);
        }
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        MockCordovaWebViewImpl mockCordovaWebViewImpl = new MockCordovaWebViewImpl(activity.getApplicationContext());
        mockCordovaWebViewImpl.init(mockCordovaInterfaceImpl, builder.b, preferences, webView);
        z1.g0_2 pluginManager = mockCordovaWebViewImpl.getPluginManager();
        mockCordovaInterfaceImpl.onCordovaInit(pluginManager);

        Bridge bridge = new Bridge(
                activity,
                webView,
                plugins,
                helper.c,
                mockCordovaInterfaceImpl,
                pluginManager,
                preferences
        );

        if (webView instanceof CapacitorWebView) {
            ((CapacitorWebView) webView).setBridge(bridge);
        }

        bridge.m = mockCordovaWebViewImpl;
        bridge.A = helper.e;
        if (helper.a != null) {
            String pluginId = helper.a.getString("capacitorLastActivityPluginId");
            String pluginMethodName = helper.a.getString("capacitorLastActivityPluginMethod");
            String methodDataString = helper.a.getString("capacitorLastPluginCallOptions");
            // The restored call uses "-1" as its callback id. If the JSON fails to parse, no call
            // is restored, but the plugin bundle below is still restored.
            if (pluginId != null) {
                if (methodDataString != null) {
                    try {
                        JSObject pluginCallForLastActivity = new JSObject(methodDataString);
                        PluginCall restoredCall = new PluginCall(bridge.q, pluginId, "-1", pluginMethodName, pluginCallForLastActivity);

                        bridge.y = restoredCall;
                    } catch (JSONException e) {
                        a_2.d("Unable to restore plugin call, unable to parse persisted JSON object", e);
                    }
                }
                Bundle savedState = helper.a.getBundle("capacitorLastPluginCallBundle");
                PluginHandle plugin = (PluginHandle) bridge.v.get(pluginId);
                if (savedState == null || plugin == null) {
                    a_2.b("Unable to restore last plugin call");
                } else {
                    Plugin instance = plugin.e;

                    instance.restoreState(savedState);
                }
            }
        }
        // Assigned before onNewIntent so that the launch intent reaches the plugins. Until this
        // line, every lifecycle callback skips its bridge work.
        this.bridge = bridge;
        bridge.n.a("KeepRunning", true);
        onNewIntent(getIntent());
    }

    /**
     * Has effect only before initBridge builds the Bridge from this list.
     */
    public final void addPlugin(Class plugin) {
        bridgeHelper.b.add(plugin);
    }
}
