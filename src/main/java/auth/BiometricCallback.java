/*
 * Ties one BiometricPrompt session to one PluginCall, which is held from construction so that each
 * prompt outcome settles exactly the call it was built for.
 */
package auth;

import android.hardware.biometrics.BiometricPrompt;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

/**
 * The prompt's answer to one call. Success resolves it; an error, the "Usar PIN" button included, rejects it with
 * the prompt's message and code; a single failed try leaves the prompt open and the call waiting.
 */
public class BiometricCallback extends BiometricPrompt.AuthenticationCallback {
    private final PluginCall call;

    public BiometricCallback(PluginCall call) {
        this.call = call;
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        JSObject response = new JSObject();
        response.put("authenticated", true);
        call.resolve(response);
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // String.valueOf turns the numeric error code into the rejection's code, so code 7 reaches
        // the page as "7". A null message becomes the text "null".
        call.reject(String.valueOf(errString), String.valueOf(errorCode), null);
    }
}
