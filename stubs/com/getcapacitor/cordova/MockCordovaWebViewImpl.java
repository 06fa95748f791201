// Stand-in for Capacitor's Cordova web view: the app has no Cordova plugins, so its lifecycle calls reach none.
package com.getcapacitor.cordova;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import java.util.List;

import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginManager;

public class MockCordovaWebViewImpl implements CordovaWebView {
    private final PluginManager pluginManager = new PluginManager();

    public MockCordovaWebViewImpl(Context context) {
    }

    /**
     * Does nothing here; Capacitor's init builds the plugin manager from the entries and
     * preferences.
     */
    public void init(MockCordovaInterfaceImpl cordova, List pluginEntries, CordovaPreferences preferences, WebView webView) {
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public void handleStart() {
    }

    public void handleResume(boolean keepRunning) {
    }

    public void handlePause(boolean keepRunning) {
    }

    public void handleStop() {
    }

    public void handleDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }
}
