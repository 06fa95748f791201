// Stand-in for two androidx classes that share this name: BiometricManager (f(): the platform BiometricManager's
// answer) and ViewModelProvider (i(type): the activity's one instance of that class).
package a0;

import android.hardware.biometrics.BiometricManager;

import g.j_2;

public class b_2 {
    private final c_2 injector;
    private final j_2 activity;

    public b_2(c_2 injector) {
        this.injector = injector;
        this.activity = null;
    }

    public b_2(j_2 activity) {
        this.injector = null;
        this.activity = activity;
    }

    public int f() {
        return injector.a.getSystemService(BiometricManager.class)
                .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK);
    }

    public Object i(Class<?> type) {
        return activity.viewModels.computeIfAbsent(type, key -> {
            try {
                return key.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException("Cannot create " + key, exception);
            }
        });
    }
}
