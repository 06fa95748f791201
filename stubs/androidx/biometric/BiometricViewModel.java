// Stand-in for androidx's BiometricViewModel: what the prompt shows, and where its answer goes.
package androidx.biometric;

import android.hardware.biometrics.BiometricPrompt;

import java.util.concurrent.Executor;

public class BiometricViewModel {
    public Executor clientExecutor;
    public BiometricPrompt.AuthenticationCallback clientCallback;
    public PromptInfo promptInfo;
    public Object cryptoObject;
    public CharSequence negativeButtonTextOverride;
    public boolean isConfirmingDeviceCredential;
    public boolean isDelayingPrompt;
}
