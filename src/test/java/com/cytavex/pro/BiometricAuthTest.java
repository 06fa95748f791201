/*
 * Exercises the BiometricAuth plugin through the page bridge, using Robolectric's biometric
 * shadows. status is checked against each answer the shadow BiometricManager can give.
 * authenticate is checked against the shown prompt's texts and against each outcome the shadow
 * prompt can produce. A final case shows that a stopped activity with saved state rejects at once
 * instead of showing a prompt.
 */
package com.cytavex.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;

import java.util.concurrent.Executor;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BiometricAuthTest {
    private MainActivity activity;
    private Page page;

    @Before
    public void setUp() {
        page = Page.start();
        activity = page.activity;
    }

    /**
     * Posts without waiting for the reply, because the reply only comes once the prompt ends, then
     * polls up to 5000 ms until a prompt is current.
     */
    private String authenticate(JSONObject options) throws Exception {
        String callbackId = page.post("BiometricAuth", "authenticate", options);
        assertTrue(page.runUntil(() -> ShadowBiometricPrompt.getCurrentPrompt() != null, 5000));
        return callbackId;
    }

    @Test
    public void statusMapsEveryAnswerOfTheBiometricManager() throws Exception {
        // The shadow behind the activity's BiometricManager decides what the status call sees.
        ShadowBiometricManager manager = Shadow.extract(activity.getSystemService(BiometricManager.class));
        String[] expected = {
            "{\"available\":true,\"enrolled\":true,\"canAuthenticate\":true,\"reason\":\"Biometría lista para usar.\"}",
            "{\"available\":false,\"enrolled\":false,\"canAuthenticate\":false,\"reason\":\"El sensor biométrico no está disponible temporalmente.\"}",
            "{\"available\":true,\"enrolled\":false,\"canAuthenticate\":false,\"reason\":\"No hay huellas o biometría registradas en Android.\"}",
            "{\"available\":true,\"enrolled\":true,\"canAuthenticate\":false,\"reason\":\"La biometría no está disponible en este dispositivo.\"}",
        };
        // Each authenticator value is paired with the expected JSON at the same index; for
        // example, 11 must give available true and enrolled false. The field order inside the JSON
        // string is part of the check.
        int[] types = {0, 1, 11, 16};
        for (int index = 0; index < types.length; index++) {
            manager.setAuthenticatorType(types[index]);
            assertEquals(expected[index], page.call("BiometricAuth", "status", "{}").getJSONObject("data").toString());
        }
        manager.setAuthenticatorType(0);
        // With canAuthenticate false and type 0, status reports no compatible sensor, and
        // authenticate rejects with the same text without building a prompt.
        manager.setCanAuthenticate(false);
        JSONObject none = page.call("BiometricAuth", "status", "{}").getJSONObject("data");
        assertFalse(none.getBoolean("available"));
        assertEquals("Este dispositivo no tiene un sensor biométrico compatible.", none.getString("reason"));
        JSONObject refused = page.call("BiometricAuth", "authenticate", "{}");
        assertEquals("Este dispositivo no tiene un sensor biométrico compatible.", refused.getJSONObject("error").getString("message"));
        assertNull(ShadowBiometricPrompt.getCurrentPrompt());
    }

    @Test
    public void authenticateShowsThePromptAndResolvesOnSuccessAfterAFailedTry() throws Exception {
        String callbackId = authenticate(new JSONObject().put("title", "Entrar"));
        BiometricPrompt prompt = ShadowBiometricPrompt.getCurrentPrompt();
        assertEquals("Entrar", prompt.getTitle());
        assertEquals("Usa tu huella o biometría", prompt.getSubtitle());
        assertEquals("También puedes cancelar y usar tu PIN.", prompt.getDescription());
        assertEquals("Usar PIN", prompt.getNegativeButtonText());
        // A failed try leaves the prompt up, so polling 200 ms for a reply must time out, which
        // shows the call is still pending.
        ShadowBiometricPrompt.failCurrentSessionOnce();
        assertFalse(page.runUntil(() -> page.find(callbackId) != null, 200));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertEquals("{\"authenticated\":true}", page.reply(callbackId).getJSONObject("data").toString());
    }

    @Test
    public void anErrorOrTheUsarPinButtonRejectsWithItsMessageAndCode() throws Exception {
        String failed = authenticate(new JSONObject());
        // An empty options object falls back to the app's default title.
        assertEquals("Desbloquear StreamManager Pro", ShadowBiometricPrompt.getCurrentPrompt().getTitle());
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(7, "Demasiados intentos.");
        // The numeric error code reaches the page as the string "7".
        assertEquals("{\"message\":\"Demasiados intentos.\",\"code\":\"7\"}", page.reply(failed).getJSONObject("error").toString());

        String cancelled = authenticate(new JSONObject());
        // The shadow offers no negative-button click, so the test reads the prompt's private
        // button info by reflection and runs its listener on the button's own executor, as a tap
        // would.
        Object button = ReflectionHelpers.getField(ShadowBiometricPrompt.getCurrentPrompt(), "mNegativeButtonInfo");
        Executor executor = ReflectionHelpers.getField(button, "executor");
        DialogInterface.OnClickListener listener = ReflectionHelpers.getField(button, "listener");
        executor.execute(() -> listener.onClick(null, DialogInterface.BUTTON_NEGATIVE));
        // The button's own text becomes the rejection message, together with the code the prompt
        // reports.
        assertEquals("{\"message\":\"Usar PIN\",\"code\":\"13\"}", page.reply(cancelled).getJSONObject("error").toString());

        // An empty title is refused by the prompt builder, and that exception's message reaches
        // the page as the error.
        JSONObject untitled = page.call("BiometricAuth", "authenticate", "{\"title\":\"\"}");
        assertEquals("Title must be set and non-empty.", untitled.getJSONObject("error").getString("message"));
    }

    @Test
    public void authenticateAfterTheStateIsSavedRejectsInsteadOfWaiting() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Page stopped = new Page(controller.get());
        // Once state has been saved after stop, the call rejects with the app's message and no
        // prompt is shown.
        controller.pause().stop().saveInstanceState(new Bundle());
        assertEquals("No se pudo mostrar la autenticación biométrica.",
                Page.error(stopped.call("BiometricAuth", "authenticate", "{}")));
        assertNull(ShadowBiometricPrompt.getCurrentPrompt());
    }
}
