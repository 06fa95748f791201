// Stand-in for Capacitor's Cordova web view: the app has no Cordova plugins, so its lifecycle calls reach none.
package com.getcapacitor.cordova;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import java.util.List;

import z1.g0_2;
import z1.n_2;
import z1.q_2;

public class MockCordovaWebViewImpl implements q_2 {
    private final g0_2 pluginManager = new g0_2();

    public MockCordovaWebViewImpl(Context context) {
    }

    public void init(MockCordovaInterfaceImpl cordova, List pluginEntries, n_2 preferences, WebView webView) {
    }

    public g0_2 getPluginManager() {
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
