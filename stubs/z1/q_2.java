// Stand-in for Cordova's web view interface: the lifecycle calls MainActivity makes.
package z1;

import android.content.Intent;

public interface q_2 {
    void handleStart();

    void handleResume(boolean keepRunning);

    void handlePause(boolean keepRunning);

    void handleStop();

    void handleDestroy();

    void onNewIntent(Intent intent);
}
