package com.cytavex.pro;

import android.content.Context;
import android.hardware.biometrics.BiometricManager.Authenticators;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.AuthenticatorUtils;
import androidx.biometric.BiometricFragment;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.biometric.BiometricViewModel;
import androidx.biometric.DefaultInjector;
import androidx.biometric.PromptInfo;
import androidx.biometric.ShowPromptForAuthenticationRunnable;
import androidx.core.content.ContextCompat;
import androidx.core.os.HandlerExecutor;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import auth.BiometricCallback;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.concurrent.Executor;

/**
 * The plugin is registered under this name, so the web side must use "BiometricAuth" to reach its
 * methods.
 */
@CapacitorPlugin(name = "BiometricAuth")
public class BiometricAuthPlugin extends Plugin {
    private static final int AUTHENTICATORS = Authenticators.BIOMETRIC_WEAK;
    private static final String PROMPT_NOT_STARTED = "No se pudo mostrar la autenticación biométrica.";

    private static void authenticateWithPrompt(BiometricPrompt prompt, PromptInfo promptInfo, PluginCall call) {

        if (promptInfo == null) {
            throw new IllegalArgumentException("PromptInfo cannot be null.");
        }

        // Get the client fragment manager.
        final FragmentManager fragmentManager = prompt.clientFragmentManager;

        if (fragmentManager == null) {
            Log.e("BiometricPromptCompat", "Unable to start authentication. Client fragment manager was null.");
            call.reject(PROMPT_NOT_STARTED);
            return;
        }

        // Each early return rejects the call, so the page never waits on a prompt that was not shown.
        if (fragmentManager.isStateSaved()) {
            Log.e("BiometricPromptCompat", "Unable to start authentication. Called after onSaveInstanceState().");
            call.reject(PROMPT_NOT_STARTED);
            return;
        }

        // Get the compat fragment.
        BiometricFragment biometricFragment =
                (BiometricFragment) prompt.clientFragmentManager.findFragmentByTag("androidx.biometric.BiometricFragment");

        // If the client fragment doesn't exist, we need to create it.
        if (biometricFragment == null) {
            biometricFragment = new BiometricFragment();

            BackStackRecord transaction = new BackStackRecord(fragmentManager);
            transaction.doAddOp(0, biometricFragment, "androidx.biometric.BiometricFragment");
            transaction.commitInternal(true, true);

            fragmentManager.execPendingActions(true);
            fragmentManager.forcePostponedTransactions();
        }

        AppCompatActivity activity = biometricFragment.getActivity();

        if (activity == null) {
            Log.e("BiometricFragment", "Not launching prompt. Client activity was null.");
            call.reject(PROMPT_NOT_STARTED);
            return;
        }

        // Set the view model data and show the prompt.
        BiometricViewModel viewModel = biometricFragment.viewModel;

        // The prompt info replaces whatever a previous call left on this fragment's view model,
        // and g is cleared each time.
        viewModel.promptInfo = promptInfo;
        viewModel.cryptoObject = null;

        if (biometricFragment.isManagingDeviceCredentialButton()) {
            biometricFragment.viewModel.negativeButtonTextOverride = biometricFragment.getString(R.string.confirm_device_credential_password);
        } else {
            biometricFragment.viewModel.negativeButtonTextOverride = null;
        }

        if (biometricFragment.isManagingDeviceCredentialButton()
                && new BiometricManager(
                        new DefaultInjector(activity, 1))
                        .canAuthenticate() != BiometricManager.BIOMETRIC_SUCCESS) {
            biometricFragment.viewModel.isConfirmingDeviceCredential = true;
            biometricFragment.launchConfirmCredentialActivity();
        } else if (biometricFragment.viewModel.isDelayingPrompt) {
            // The prompt is shown after a 600 ms delay in this branch, and immediately in the else
            // branch.
            biometricFragment.handler.postDelayed(
                    new ShowPromptForAuthenticationRunnable(biometricFragment),
                    600);
        } else {
            biometricFragment.showPromptForAuthentication();
        }
    }

    // Status codes as returned by the biometric manager check.
    private String reasonFor(int status) {
        switch (status) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                return "Biometría lista para usar.";
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                return "El sensor biométrico no está disponible temporalmente.";
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                return "No hay huellas o biometría registradas en Android.";
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                return "Este dispositivo no tiene un sensor biométrico compatible.";
            default:
                return "La biometría no está disponible en este dispositivo.";
        }
    }

    private JSObject statusPayload(int status) {
        JSObject payload = new JSObject();
        // Unknown codes count as available and enrolled but not usable, e.g. 15 gives
        // available=true, enrolled=true, canAuthenticate=false; 11 gives true, false, false.
        boolean available = status != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE
                && status != BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE;
        boolean enrolled = available && status != BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED;
        boolean canAuthenticate = status == BiometricManager.BIOMETRIC_SUCCESS;
        payload.put("available", available);
        payload.put("enrolled", enrolled);
        payload.put("canAuthenticate", canAuthenticate);
        payload.put("reason", reasonFor(status));
        return payload;
    }

    @PluginMethod
    public void authenticate(PluginCall call) {
        Context context = getContext();
        // Same check as status(); any non-zero code rejects with the matching Spanish reason
        // before any UI work.
        int status = new BiometricManager(new DefaultInjector(context, 1)).canAuthenticate();
        if (status != BiometricManager.BIOMETRIC_SUCCESS) {
            call.reject(reasonFor(status));
            return;
        }

        if (getActivity() == null) {
            call.reject("La actividad Android no admite autenticación biométrica.");
            return;
        }

        AppCompatActivity activity = getActivity();
        Executor executor;
        // From API 28 the executor comes from the context; below it, the executor is built around
        // a Handler on the context's main looper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            executor = ContextCompat.getMainExecutor(context);
        } else {
            executor = new HandlerExecutor(new Handler(context.getMainLooper()), 2);
        }

        BiometricCallback callback = new BiometricCallback(call);
        BiometricPrompt prompt = new BiometricPrompt();
        if (activity == null) {
            throw new IllegalArgumentException("FragmentActivity must not be null.");
        }
        if (executor == null) {
            throw new IllegalArgumentException("Executor must not be null.");
        }
        FragmentManager fragmentManager = activity.fragments.host.fragmentManager;
        BiometricViewModel viewModel = new ViewModelProvider(activity).get(BiometricViewModel.class);
        // The fragment manager, executor and callback must all be stored before
        // authenticateWithPrompt runs, since it reads them from here.
        prompt.clientFragmentManager = fragmentManager;
        viewModel.clientExecutor = executor;
        viewModel.clientCallback = callback;
        // Defaults apply only when a key is absent; an explicitly empty title reaches the check
        // below and throws.
        String title = call.getString("title", "Desbloquear StreamManager Pro");
        String subtitle = call.getString("subtitle", "Usa tu huella o biometría");
        String description = call.getString("description", "También puedes cancelar y usar tu PIN.");
        if (TextUtils.isEmpty(title)) {
            throw new IllegalArgumentException("Title must be set and non-empty.");
        }
        String cancelButton = "Usar PIN";
        boolean deviceCredentialAllowed = AuthenticatorUtils.isDeviceCredentialAllowed(AUTHENTICATORS);
        if (TextUtils.isEmpty(cancelButton) && !deviceCredentialAllowed) {
            throw new IllegalArgumentException("Negative text must be set and non-empty.");
        }
        if (!TextUtils.isEmpty(cancelButton) && deviceCredentialAllowed) {
            throw new IllegalArgumentException("Negative text must not be set if device credential authentication is allowed.");
        }
        PromptInfo promptInfo = new PromptInfo(title, subtitle, description, cancelButton);
        // Fragment transactions and the prompt must run on the main thread, so the work is posted
        // rather than run on the plugin thread.
        activity.runOnUiThread(() -> authenticateWithPrompt(prompt, promptInfo, call));
    }

    @PluginMethod
    public void status(PluginCall call) {
        try {
            Context context = getContext();
            int status = new BiometricManager(new DefaultInjector(context, 1)).canAuthenticate();
            call.resolve(statusPayload(status));
        } catch (Exception ex) {
            call.reject("No se pudo consultar la biometría del dispositivo.", null, ex);
        }
    }

}
