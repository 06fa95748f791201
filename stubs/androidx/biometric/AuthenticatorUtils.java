// Stand-in for androidx's authenticator helpers.
package androidx.biometric;

import android.hardware.biometrics.BiometricManager;

public final class AuthenticatorUtils {
    /** Whether the authenticators allow the device credential (PIN, pattern, password). */
    public static boolean isDeviceCredentialAllowed(int authenticators) {
        return (authenticators & BiometricManager.Authenticators.DEVICE_CREDENTIAL) != 0;
    }
}
