// Stand-in for androidx's BiometricViewModel: executor (d), callback (e), prompt info (f), crypto object (g),
// credential button text (k), credential screen shown (n), prompt delayed (p).
package androidx.biometric;

import android.hardware.biometrics.BiometricPrompt;

import java.util.concurrent.Executor;

public class z_2 {
    public Executor d;
    public BiometricPrompt.AuthenticationCallback e;
    public u_2 f;
    public Object g;
    public CharSequence k;
    public boolean n;
    public boolean p;
}
