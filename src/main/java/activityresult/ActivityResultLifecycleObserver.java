/*
 * Ties one result key to a lifecycle. On ON_START it puts the contract and callback into the
 * registry's callback map and delivers any result stored for the key. On ON_STOP it takes the
 * callback out of that map. On ON_DESTROY it unregisters the key from the registry.
 */
package activityresult;

import android.os.Bundle;

import androidx.activity.ComponentActivityResultRegistry;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import contracts.ActivityResultContract;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ActivityResultLifecycleObserver implements LifecycleEventObserver {

    public final ComponentActivityResultRegistry registry;
    public final String key;
    public final ActivityResultCallback callback;
    public final ActivityResultContract contract;

    public ActivityResultLifecycleObserver(ComponentActivityResultRegistry registry, String key, ActivityResultCallback callback, ActivityResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.callback = callback;
        this.contract = contract;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        Map keyToCallback = this.registry.keyToCallbacks;
        if(Lifecycle.Event.ON_START == event) {
            Bundle bundle = this.registry.pendingResults;
            LinkedHashMap pendingResults = this.registry.parsedPendingResults;
            keyToCallback.put(this.key, new ActivityResultCallbackPair(this.contract, this.callback));
            // A result that was already parsed is removed before the callback runs, so it is
            // delivered only once.
            if(pendingResults.containsKey(this.key)) {
                Object result = pendingResults.get(this.key);
                pendingResults.remove(this.key);
                this.callback.onActivityResult(result);
            }
            // A raw result saved in the bundle is removed and then parsed through the contract
            // before delivery, so the same stored result is not handed over again on a later
            // start.
            ActivityResult result = (ActivityResult) ActivityResultContract.getParcelable(this.key, bundle);
            if(result != null) {
                bundle.remove(this.key);
                this.callback.onActivityResult(this.contract.parseResult(result.data, result.resultCode));
            }
        }
        else if(Lifecycle.Event.ON_STOP == event) {
            keyToCallback.remove(this.key);
        }
        else if(Lifecycle.Event.ON_DESTROY == event) {
            this.registry.unregister(this.key);
        }
    }
}
