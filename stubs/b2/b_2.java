// Stand-in for androidx's authenticator helpers.
package b2;

import android.hardware.biometrics.BiometricManager;

public final class b_2 {
    /** Whether the authenticators allow the device credential (PIN, pattern, password). */
    public static boolean z(int authenticators) {
        return (authenticators & BiometricManager.Authenticators.DEVICE_CREDENTIAL) != 0;
    }
}
