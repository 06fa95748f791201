// Stand-in for androidx's BiometricFragment: shows the platform BiometricPrompt with its view model's prompt info,
// executor and callback.
package androidx.biometric;

import android.app.KeyguardManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import g.j_2;

public class p_2 {
    /** The error code androidx gives a press of the negative button. */
    public static final int ERROR_NEGATIVE_BUTTON = 13;

    public z_2 V;
    public Handler U;
    private j_2 activity;

    public void attach(j_2 activity) {
        this.activity = activity;
        V = (z_2) new a0.b_2(activity).i(z_2.class);
        U = new Handler(Looper.getMainLooper());
    }

    public j_2 h() {
        return activity;
    }

    /** Whether this fragment draws the device-credential button itself; prompt info u_2 never allows the credential. */
    public boolean K() {
        return false;
    }

    public String m(int resId) {
        return activity.getString(resId);
    }

    /** Shows the device-credential screen in place of the prompt. */
    public void M() {
        KeyguardManager keyguard = activity.getSystemService(KeyguardManager.class);
        activity.startActivityForResult(keyguard.createConfirmDeviceCredentialIntent(V.f.title, V.k), 1);
    }

    public void R() {
        u_2 info = V.f;
        BiometricPrompt.AuthenticationCallback callback = V.e;
        new BiometricPrompt.Builder(activity)
                .setTitle(info.title)
                .setSubtitle(info.subtitle)
                .setDescription(info.description)
                .setNegativeButton(info.negativeButtonText, V.d,
                        (dialog, which) -> callback.onAuthenticationError(ERROR_NEGATIVE_BUTTON, info.negativeButtonText))
                .build()
                .authenticate(new CancellationSignal(), V.d, callback);
    }
}
