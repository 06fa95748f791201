// Stand-in for androidx's BiometricManager: the platform BiometricManager's answer.
package androidx.biometric;

public class BiometricManager {
    private final DefaultInjector injector;

    public BiometricManager(DefaultInjector injector) {
        this.injector = injector;
    }

    public int canAuthenticate() {
        return injector.context.getSystemService(android.hardware.biometrics.BiometricManager.class)
                .canAuthenticate(android.hardware.biometrics.BiometricManager.Authenticators.BIOMETRIC_WEAK);
    }
}
