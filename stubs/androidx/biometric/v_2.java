// Stand-in for androidx's BiometricPrompt: the client's fragment manager.
package androidx.biometric;

import androidx.fragment.app.m0_2;

public class v_2 {
    public m0_2 a;
}
