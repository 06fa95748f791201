/*
 * Starts a registered activity-result request through the shared registry. launch looks up the
 * request code the registry assigned to this key and records the key as launched. It then asks the
 * registry to start the activity with the contract and input. If starting throws, the key is taken
 * out of the launched list again. unregister hands the key back to the registry. Both mode
 * branches in launch take the same steps; branch 0 returns straight after launching.
 */
package activityresult;

import androidx.activity.ComponentActivityResultRegistry;

import contracts.ActivityResultContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class ActivityResultLauncher {
    public final String key;
    public final ComponentActivityResultRegistry registry;
    public final ActivityResultContract contract;
    public final int mode;

    public ActivityResultLauncher(ComponentActivityResultRegistry registry, String key, ActivityResultContract contract, int mode) {
        this.mode = mode;
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    public final void launch(Object input) {
        switch(this.mode) {
            case 0: {
                ComponentActivityResultRegistry registry = this.registry;
                ArrayList launchedKeys = registry.launchedKeys;
                LinkedHashMap keyToRequestCode = registry.keyToRc;
                String key = this.key;
                Object requestCode = keyToRequestCode.get(key);
                ActivityResultContract contract = this.contract;
                // No request code means this key is not in keyToRc, so launching fails at once
                // with the contract and input named in the message.
                if(requestCode == null) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("Attempting to launch an unregistered ActivityResultLauncher with contract ");
                    builder.append(contract);
                    builder.append(" and input ");
                    builder.append(input);
                    builder.append(". You must ensure the ActivityResultLauncher is registered before calling launch().");
                    throw new IllegalStateException(builder.toString());
                }
                // Request codes are stored boxed in keyToRc and unboxed here to an int.
                int code = ((Number)requestCode).intValue();
                // The key is marked before onLaunch, and the catch below undoes it, so a start
                // that fails leaves no launched entry behind.
                launchedKeys.add(key);
                try {
                    registry.onLaunch(code, contract, input);
                }
                catch(Exception exception) {
                    launchedKeys.remove(key);
                    // The same exception is rethrown after the rollback, so the caller still sees
                    // the failure.
                    throw exception;
                }
                return;
            }
            default: {
                ComponentActivityResultRegistry registry = this.registry;
                ArrayList launchedKeys = registry.launchedKeys;
                LinkedHashMap keyToRequestCode = registry.keyToRc;
                String key = this.key;
                Object requestCode = keyToRequestCode.get(key);
                ActivityResultContract contract = this.contract;
                if(requestCode == null) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("Attempting to launch an unregistered ActivityResultLauncher with contract ");
                    builder.append(contract);
                    builder.append(" and input ");
                    builder.append(input);
                    builder.append(". You must ensure the ActivityResultLauncher is registered before calling launch().");
                    throw new IllegalStateException(builder.toString());
                }
                int code = ((Number)requestCode).intValue();
                launchedKeys.add(key);
                try {
                    registry.onLaunch(code, contract, input);
                }
                catch(Exception exception) {
                    launchedKeys.remove(key);
                    throw exception;
                }
            }
        }
    }

    public void unregister() {
        this.registry.unregister(this.key);
    }
}
