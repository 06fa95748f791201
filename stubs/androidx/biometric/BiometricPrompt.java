// Stand-in for androidx's BiometricPrompt: the client's fragment manager.
package androidx.biometric;

import androidx.fragment.app.FragmentManager;

public class BiometricPrompt {
    public FragmentManager clientFragmentManager;
}
