package com.cytavex.pro;

import a0.c_2;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.biometric.n_2;
import androidx.biometric.o_2;
import androidx.biometric.p_2;
import androidx.biometric.u_2;
import androidx.biometric.v_2;
import androidx.biometric.z_2;
import androidx.fragment.app.a_2;
import androidx.fragment.app.m0_2;

import auth.BiometricCallback;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import g.j_2;

import java.util.concurrent.Executor;

/**
 * The plugin is registered under this name, so the web side must use "BiometricAuth" to reach its
 * methods.
 */
@CapacitorPlugin(name = "BiometricAuth")
public class BiometricAuthPlugin extends Plugin {
    private static final int AUTHENTICATORS = 255;
    private static final String PROMPT_NOT_STARTED = "No se pudo mostrar la autenticación biométrica.";

    private static void authenticateWithPrompt(v_2 prompt, u_2 promptInfo, PluginCall call) {

        if (promptInfo == null) {
            throw new IllegalArgumentException("PromptInfo cannot be null.");
        }

        // Get the client fragment manager.
        final m0_2 fragmentManager = prompt.a;

        if (fragmentManager == null) {
            Log.e("BiometricPromptCompat", "Unable to start authentication. Client fragment manager was null.");
            call.reject(PROMPT_NOT_STARTED);
            return;
        }

        // Each early return rejects the call, so the page never waits on a prompt that was not shown.
        if (fragmentManager.N()) {
            Log.e("BiometricPromptCompat", "Unable to start authentication. Called after onSaveInstanceState().");
            call.reject(PROMPT_NOT_STARTED);
            return;
        }

        // Get the compat fragment.
        p_2 biometricFragment =
                (p_2) prompt.a.C("androidx.biometric.BiometricFragment");

        // If the client fragment doesn't exist, we need to create it.
        if (biometricFragment == null) {
            biometricFragment = new p_2();

            a_2 transaction = new a_2(fragmentManager);
            transaction.f(0, biometricFragment, "androidx.biometric.BiometricFragment");
            transaction.e(true, true);

            fragmentManager.z(true);
            fragmentManager.D();
        }

        j_2 activity = biometricFragment.h();

        if (activity == null) {
            Log.e("BiometricFragment", "Not launching prompt. Client activity was null.");
            call.reject(PROMPT_NOT_STARTED);
            return;
        }

        // Set the view model data and show the prompt.
        z_2 viewModel = biometricFragment.V;

        // The prompt info replaces whatever a previous call left on this fragment's view model,
        // and g is cleared each time.
        viewModel.f = promptInfo;
        viewModel.g = null;

        if (biometricFragment.K()) {
            biometricFragment.V.k = biometricFragment.m(R.string.confirm_device_credential_password);
        } else {
            biometricFragment.V.k = null;
        }

        if (biometricFragment.K()
                && new a0.b_2(
                        new c_2(activity, 1))
                        .f() != 0) {
            biometricFragment.V.n = true;
            biometricFragment.M();
        } else if (biometricFragment.V.p) {
            // The prompt is shown after a 600 ms delay in this branch, and immediately in the else
            // branch.
            biometricFragment.U.postDelayed(
                    new o_2(biometricFragment),
                    600);
        } else {
            biometricFragment.R();
        }
    }

    // Status codes as returned by the biometric manager check.
    private String reasonFor(int status) {
        switch (status) {
            case 0:
                return "Biometría lista para usar.";
            case 1:
                return "El sensor biométrico no está disponible temporalmente.";
            case 11:
                return "No hay huellas o biometría registradas en Android.";
            case 12:
                return "Este dispositivo no tiene un sensor biométrico compatible.";
            default:
                return "La biometría no está disponible en este dispositivo.";
        }
    }

    private JSObject statusPayload(int status) {
        JSObject payload = new JSObject();
        // Unknown codes count as available and enrolled but not usable, e.g. 15 gives
        // available=true, enrolled=true, canAuthenticate=false; 11 gives true, false, false.
        boolean available = status != 12 && status != 1;
        boolean enrolled = available && status != 11;
        boolean canAuthenticate = status == 0;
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
        int status = new a0.b_2(new c_2(context, 1)).f();
        if (status != 0) {
            call.reject(reasonFor(status));
            return;
        }

        if (getActivity() == null) {
            call.reject("La actividad Android no admite autenticación biométrica.");
            return;
        }

        j_2 activity = getActivity();
        Context context2 = getContext();
        Executor executor;
        // From API 28 the executor comes from the context; below it, the executor is built around
        // a Handler on the context's main looper.
        if (Build.VERSION.SDK_INT >= 28) {
            executor = g0.j_2.d(context2);
        } else {
            executor = new n_2(new Handler(context2.getMainLooper()), 2);
        }

        BiometricCallback callback = new BiometricCallback(call);
        v_2 prompt = new v_2();
        if (activity == null) {
            throw new IllegalArgumentException("FragmentActivity must not be null.");
        }
        if (executor == null) {
            throw new IllegalArgumentException("Executor must not be null.");
        }
        m0_2 fragmentManager = ((androidx.fragment.app.w) activity.u_3.b).p;
        z_2 viewModel = (z_2) new a0.b_2(activity).i(z_2.class);
        // The fragment manager, executor and callback must all be stored before
        // authenticateWithPrompt runs, since it reads them from here.
        prompt.a = fragmentManager;
        viewModel.d = executor;
        viewModel.e = callback;
        // Defaults apply only when a key is absent; an explicitly empty title reaches the check
        // below and throws.
        String title = call.getString("title", "Desbloquear StreamManager Pro");
        String subtitle = call.getString("subtitle", "Usa tu huella o biometría");
        String description = call.getString("description", "También puedes cancelar y usar tu PIN.");
        if (TextUtils.isEmpty(title)) {
            throw new IllegalArgumentException("Title must be set and non-empty.");
        }
        String cancelButton = "Usar PIN";
        boolean deviceCredentialAllowed = b2.b_2.z(AUTHENTICATORS);
        if (TextUtils.isEmpty(cancelButton) && !deviceCredentialAllowed) {
            throw new IllegalArgumentException("Negative text must be set and non-empty.");
        }
        if (!TextUtils.isEmpty(cancelButton) && deviceCredentialAllowed) {
            throw new IllegalArgumentException("Negative text must not be set if device credential authentication is allowed.");
        }
        u_2 promptInfo = new u_2(title, subtitle, description, cancelButton);
        // Fragment transactions and the prompt must run on the main thread, so the work is posted
        // rather than run on the plugin thread.
        activity.runOnUiThread(() -> authenticateWithPrompt(prompt, promptInfo, call));
    }

    @PluginMethod
    public void status(PluginCall call) {
        try {
            Context context = getContext();
            int status = new a0.b_2(new c_2(context, 1)).f();
            call.resolve(statusPayload(status));
        } catch (Exception ex) {
            call.reject("No se pudo consultar la biometría del dispositivo.", null, ex);
        }
    }

}
