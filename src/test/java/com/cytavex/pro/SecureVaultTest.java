package com.cytavex.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.security.KeyStore;

import keystore.AndroidKeyStoreProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecureVaultTest {
    private Page page;

    @Before
    public void setUp() {
        AndroidKeyStoreProvider.install();
        page = new Page(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    private JSONObject call(String method, Object value) throws Exception {
        JSONObject options = new JSONObject();
        options.putOpt("value", value);
        return page.reply(page.post("SecureVault", method, options));
    }

    private String value(JSONObject reply) throws Exception {
        assertTrue(reply.toString(), reply.getBoolean("success"));
        return reply.getJSONObject("data").getString("value");
    }

    @Test
    public void sealGivesAFreshV1ValueThatOpensToTheSameText() throws Exception {
        String sealed = value(call("seal", "PIN 4321 · ñ"));
        assertTrue(sealed.matches("v1:[A-Za-z0-9+/=]+:[A-Za-z0-9+/=]+"));
        assertNotEquals(sealed, value(call("seal", "PIN 4321 · ñ")));
        assertEquals("PIN 4321 · ñ", value(call("open", sealed)));
        assertEquals("", value(call("open", value(call("seal", "")))));

        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        assertEquals(1, keyStore.size());
        page = new Page(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals("PIN 4321 · ñ", value(call("open", sealed)));
        assertEquals(1, keyStore.size());
    }

    private String error(JSONObject reply) throws Exception {
        assertFalse(reply.getBoolean("success"));
        return reply.getJSONObject("error").getString("message");
    }

    @Test
    public void changedForeignOrMissingValuesAreRejected() throws Exception {
        String sealed = value(call("seal", "secreto"));
        char last = sealed.charAt(sealed.length() - 3);
        String changed = sealed.substring(0, sealed.length() - 3) + (last == 'A' ? 'B' : 'A') + sealed.substring(sealed.length() - 2);
        assertEquals("No se pudo abrir la información protegida.", error(call("open", changed)));
        assertEquals("Formato de bóveda no compatible.", error(call("open", "v2" + sealed.substring(2))));
        assertEquals("Formato de bóveda no compatible.", error(call("open", "v1:solo-dos")));
        assertEquals("Valor requerido.", error(call("open", "")));
        assertEquals("Valor requerido.", error(call("open", null)));
        assertEquals("Valor requerido.", error(call("seal", null)));
    }
}
