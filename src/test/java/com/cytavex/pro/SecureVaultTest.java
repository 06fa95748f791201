/*
 * Exercises the SecureVault plugin's seal and open calls through Page, with the Android keystore
 * provider installed before each page starts. A sealed value must have the form v1:part:part in
 * Base64 characters, differ on every seal of the same text, and open back to that text. Tampered,
 * foreign-version, badly shaped or missing values each give a fixed error message. Exactly one
 * keystore entry must exist, and a new activity must still open a value sealed by the previous
 * one.
 */
package com.cytavex.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.security.KeyStore;

import keystore.AndroidKeyStoreProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecureVaultTest {
    private Page page;

    @Before
    public void setUp() {
        // Installed before the page starts, and before KeyStore.getInstance("AndroidKeyStore") is
        // used below, so that type can be found.
        AndroidKeyStoreProvider.install();
        page = Page.start();
    }

    private JSONObject call(String method, Object value) throws Exception {
        JSONObject options = new JSONObject();
        // putOpt skips null, so a null value sends options with no value key.
        options.putOpt("value", value);
        return page.reply(page.post("SecureVault", method, options));
    }

    private String value(JSONObject reply) throws Exception {
        // On a rejection the assertion message is the whole reply, which shows the error.
        assertTrue(reply.toString(), reply.getBoolean("success"));
        return reply.getJSONObject("data").getString("value");
    }

    @Test
    public void sealGivesAFreshV1ValueThatOpensToTheSameText() throws Exception {
        String sealed = value(call("seal", "PIN 4321 · ñ"));
        assertTrue(sealed.matches("v1:[A-Za-z0-9+/=]+:[A-Za-z0-9+/=]+"));
        // Sealing the same text twice gives different values, so sealing is not deterministic.
        assertNotEquals(sealed, value(call("seal", "PIN 4321 · ñ")));
        assertEquals("PIN 4321 · ñ", value(call("open", sealed)));
        // The empty string round-trips too.
        assertEquals("", value(call("open", value(call("seal", "")))));

        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        // Only one entry after three seals, so every seal uses the same key.
        assertEquals(1, keyStore.size());
        // A new activity reads the same keystore and still opens the old value without adding a
        // key.
        page = Page.start();
        assertEquals("PIN 4321 · ñ", value(call("open", sealed)));
        assertEquals(1, keyStore.size());
    }


    @Test
    public void changedForeignOrMissingValuesAreRejected() throws Exception {
        String sealed = value(call("seal", "secreto"));
        char last = sealed.charAt(sealed.length() - 3);
        // Replaces the character third from the end with 'A', or 'B' if it was already 'A', so it
        // surely changes: "abcde" becomes "abAde".
        String changed = sealed.substring(0, sealed.length() - 3) + (last == 'A' ? 'B' : 'A') + sealed.substring(sealed.length() - 2);
        assertEquals("No se pudo abrir la información protegida.", Page.error(call("open", changed)));
        // Only the version prefix changes from v1 to v2.
        assertEquals("Formato de bóveda no compatible.", Page.error(call("open", "v2" + sealed.substring(2))));
        // Two parts where three are required.
        assertEquals("Formato de bóveda no compatible.", Page.error(call("open", "v1:solo-dos")));
        assertEquals("Valor requerido.", Page.error(call("open", "")));
        assertEquals("Valor requerido.", Page.error(call("open", null)));
        assertEquals("Valor requerido.", Page.error(call("seal", null)));
    }
}
