// Stand-in for Capacitor's Plugin base: its bridge, its saved call, events to the page, and the host's lifecycle hooks (empty unless a plugin overrides them).
package com.getcapacitor;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Plugin {
    protected Bridge bridge;
    protected PluginHandle handle;
    private PluginCall savedCall;

    public void load() {
    }

    public Context getContext() {
        return bridge.activity;
    }

    public AppCompatActivity getActivity() {
        return bridge.activity;
    }

    /** Keeps a call that waits for another activity; the bridge keeps it too, for the activity's saved state. */
    public void saveCall(PluginCall call) {
        savedCall = call;
        bridge.pluginCallForLastActivity = call;
    }

    public PluginCall getSavedCall() {
        return savedCall;
    }

    /** The saved call's options, or null with no saved call. */
    public Bundle saveInstanceState() {
        if (savedCall == null) {
            return null;
        }
        Bundle state = new Bundle();
        state.putString("_json", savedCall.data.toString());
        return state;
    }

    public void restoreState(Bundle state) {
    }

    protected void notifyListeners(String eventName, JSObject data) {
        // Sends every event to the page; Capacitor's plugin sends it only to calls that added a
        // listener for it, and drops it otherwise.
        bridge.msgHandler.sendEvent(handle.name, eventName, data);
    }

    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void handleOnConfigurationChanged(Configuration newConfig) {
    }

    public void handleOnNewIntent(Intent intent) {
    }

    public void handleOnStart() {
    }

    public void handleOnRestart() {
    }

    public void handleOnResume() {
    }

    public void handlePause() {
    }

    public void handleOnStop() {
    }

    public void handleOnDestroy() {
    }
}
