/*
 * A Capacitor test plugin named Recorder that appends a label for each host callback it gets to
 * the static events list and keeps the last restored state bundle in restored. waitForResult saves
 * its call unresolved, so a later activity result resolves it with the result code. fail always
 * throws, which lets a test see how a thrown error reaches the page.
 */
package com.cytavex.pro;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A plugin that notes each host callback it gets; request code 7001 is its own. */
@CapacitorPlugin(name = "Recorder", requestCodes = 7001)
public class RecordingPlugin extends Plugin {
    /**
     * Static and synchronized: shared by every instance and kept across activities and tests until
     * someone clears it.
     */
    static final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /**
     * Static as well, so it holds the last bundle of any instance until it is overwritten.
     */
    static Bundle restored;

    @PluginMethod
    public void waitForResult(PluginCall call) {
        // Keeps the call open without answering; only handleOnActivityResult resolves it.
        saveCall(call);
    }

    @PluginMethod
    public void fail(PluginCall call) {
        throw new IllegalStateException("Falló el método.");
    }

    @Override
    public void restoreState(Bundle state) {
        restored = state;
    }

    @Override
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Logged for every request code, not only 7001.
        events.add("result " + requestCode);
        // Resolves only when waitForResult saved a call; the data is {"resultCode": resultCode}.
        if (getSavedCall() != null) {
            getSavedCall().resolve(new JSObject().put("resultCode", resultCode));
        }
    }

    @Override
    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        events.add("permissions " + requestCode);
    }

    @Override
    public void handleOnConfigurationChanged(Configuration newConfig) {
        events.add("configuration");
    }

    @Override
    public void handleOnNewIntent(Intent intent) {
        events.add("intent " + intent.getAction());
    }

    @Override
    public void handleOnStart() {
        events.add("start");
    }

    @Override
    public void handleOnRestart() {
        events.add("restart");
    }

    @Override
    public void handleOnResume() {
        events.add("resume");
    }

    @Override
    public void handlePause() {
        events.add("pause");
    }

    @Override
    public void handleOnStop() {
        events.add("stop");
    }

    @Override
    public void handleOnDestroy() {
        events.add("destroy");
    }
}
