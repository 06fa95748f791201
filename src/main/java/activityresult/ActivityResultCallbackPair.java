/*
 * Binds a contract to the callback that receives its parsed output, so the registry can keep both
 * as one value per key.
 */
package activityresult;

import contracts.ActivityResultContract;

public final class ActivityResultCallbackPair {
    public final ActivityResultCallback callback;
    public final ActivityResultContract contract;

    public ActivityResultCallbackPair(ActivityResultContract contract, ActivityResultCallback callback) {
        this.callback = callback;
        this.contract = contract;
    }
}
