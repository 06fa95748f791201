// Stand-in for Capacitor's Cordova interface: the app has no Cordova plugins, so no result or permission answer is theirs.
package com.getcapacitor.cordova;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.apache.cordova.PluginManager;

public class MockCordovaInterfaceImpl {
    public MockCordovaInterfaceImpl(Activity activity) {
    }

    public void restoreInstanceState(Bundle state) {
    }

    public void onCordovaInit(PluginManager pluginManager) {
    }

    /**
     * Always false here; Capacitor's version hands the result to a waiting Cordova plugin.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) throws org.json.JSONException {
        return false;
    }

    public Object getActivityResultCallback() {
        return null;
    }
}
