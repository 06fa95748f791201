// Stand-in for androidx.activity's activity-result registry: a request code for each key, launching through the
// activity, and each result back to its key's callback, or kept until the key's observer starts.
package androidx.activity;

import activityresult.ActivityResult;
import activityresult.ActivityResultCallback;
import activityresult.ActivityResultCallbackPair;
import activityresult.ActivityResultLauncher;
import activityresult.ActivityResultLifecycleObserver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;

import contracts.ActivityResultContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ComponentActivityResultRegistry {
    private static final int FIRST_REQUEST_CODE = 0x10000;

    public final ArrayList<String> launchedKeys = new ArrayList<>();
    public final LinkedHashMap<String, Integer> keyToRc = new LinkedHashMap<>();
    public final Map<String, ActivityResultCallbackPair> keyToCallbacks = new HashMap<>();
    public final Bundle pendingResults = new Bundle();
    public final LinkedHashMap<String, Object> parsedPendingResults = new LinkedHashMap<>();
    private final Map<Integer, String> rcToKey = new HashMap<>();
    private final Activity activity;

    public ComponentActivityResultRegistry(Activity activity) {
        this.activity = activity;
    }

    public ActivityResultLauncher register(String key, LifecycleOwner owner, ActivityResultContract contract,
            ActivityResultCallback callback) {
        if (!keyToRc.containsKey(key)) {
            // Codes are handed out in order from 0x10000, skipping taken ones; androidx picks
            // random codes at or above 0x10000 instead.
            int requestCode = FIRST_REQUEST_CODE + rcToKey.size();
            while (rcToKey.containsKey(requestCode)) {
                requestCode++;
            }
            keyToRc.put(key, requestCode);
            rcToKey.put(requestCode, key);
        }
        // Registers even when the owner is already started; androidx throws IllegalStateException
        // then.
        owner.getLifecycle().addObserver(new ActivityResultLifecycleObserver(this, key, callback, contract));
        return new ActivityResultLauncher(this, key, contract, 0);
    }

    public void onLaunch(int requestCode, ActivityResultContract contract, Object input) {
        activity.startActivityForResult(contract.createIntent(activity, input), requestCode);
    }

    public void unregister(String key) {
        Integer requestCode = keyToRc.remove(key);
        if (requestCode != null) {
            rcToKey.remove(requestCode);
        }
        launchedKeys.remove(key);
        keyToCallbacks.remove(key);
        parsedPendingResults.remove(key);
        pendingResults.remove(key);
    }

    /** False when no key has this request code. */
    public boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        String key = rcToKey.get(requestCode);
        if (key == null) {
            return false;
        }
        launchedKeys.remove(key);
        ActivityResultCallbackPair pair = keyToCallbacks.get(key);
        if (pair != null) {
            pair.callback.onActivityResult(pair.contract.parseResult(data, resultCode));
        } else {
            parsedPendingResults.remove(key);
            pendingResults.putParcelable(key, new ActivityResult(data, resultCode));
        }
        return true;
    }
}
