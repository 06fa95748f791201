/*
 * Single-method hook that a launch hands its contract-parsed result to.
 */
package activityresult;

/**
 * Receives the result of a launch, as the contract parsed it.
 */
public interface ActivityResultCallback {
    void onActivityResult(Object result);
}
