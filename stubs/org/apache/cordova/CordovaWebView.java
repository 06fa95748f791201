// Stand-in for Cordova's web view interface: the lifecycle calls MainActivity makes.
package org.apache.cordova;

import android.content.Intent;

public interface CordovaWebView {
    void handleStart();

    void handleResume(boolean keepRunning);

    void handlePause(boolean keepRunning);

    void handleStop();

    void handleDestroy();

    void onNewIntent(Intent intent);
}
