// Stand-in for androidx's BiometricFragment: shows the platform BiometricPrompt with its view model's prompt info,
// executor and callback.
package androidx.biometric;

import android.app.KeyguardManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public class BiometricFragment {
    /** The error code androidx gives a press of the negative button. */
    public static final int ERROR_NEGATIVE_BUTTON = 13;

    public BiometricViewModel viewModel;
    public Handler handler;
    private AppCompatActivity activity;

    public void attach(AppCompatActivity activity) {
        this.activity = activity;
        viewModel = new ViewModelProvider(activity).get(BiometricViewModel.class);
        handler = new Handler(Looper.getMainLooper());
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    /** Whether this fragment draws the device-credential button itself; PromptInfo never allows the credential. */
    public boolean isManagingDeviceCredentialButton() {
        return false;
    }

    public String getString(int resId) {
        return activity.getString(resId);
    }

    /** Shows the device-credential screen in place of the prompt. */
    public void launchConfirmCredentialActivity() {
        KeyguardManager keyguard = activity.getSystemService(KeyguardManager.class);
        activity.startActivityForResult(keyguard.createConfirmDeviceCredentialIntent(viewModel.promptInfo.title, viewModel.negativeButtonTextOverride), 1);
    }

    public void showPromptForAuthentication() {
        PromptInfo info = viewModel.promptInfo;
        BiometricPrompt.AuthenticationCallback callback = viewModel.clientCallback;
        new BiometricPrompt.Builder(activity)
                .setTitle(info.title)
                .setSubtitle(info.subtitle)
                .setDescription(info.description)
                .setNegativeButton(info.negativeButtonText, viewModel.clientExecutor,
                        (dialog, which) -> callback.onAuthenticationError(ERROR_NEGATIVE_BUTTON, info.negativeButtonText))
                .build()
                .authenticate(new CancellationSignal(), viewModel.clientExecutor, callback);
    }
}
