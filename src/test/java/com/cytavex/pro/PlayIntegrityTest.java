/*
 * Tests the PlayIntegrity plugin through Page. prepare must first get a positive project number,
 * given as text and trimmed, before requestToken answers. The token returned is decoded here as
 * URL-safe Base64 JSON whose fields echo the project number and the trimmed hash. Two tokens from
 * one prepare share a warm-up session id.
 */
package com.cytavex.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayIntegrityTest {
    private Page page;

    @Before
    public void setUp() {
        page = Page.start();
    }

    private JSONObject call(String method, String key, String value) throws Exception {
        JSONObject options = new JSONObject();
        // putOpt skips a null value, so the null case sends options with no cloudProjectNumber key
        // at all.
        options.putOpt(key, value);
        return page.reply(page.post("PlayIntegrity", method, options));
    }


    private JSONObject token(String requestHash) throws Exception {
        String token = call("requestToken", "requestHash", requestHash).getJSONObject("data").getString("token");
        // The token must be URL-safe Base64 of UTF-8 JSON; any other form fails in the decode or
        // the JSONObject parse.
        return new JSONObject(new String(Base64.decode(token, Base64.URL_SAFE), StandardCharsets.UTF_8));
    }

    @Test
    public void prepareAcceptsOnlyAPositiveProjectNumber() throws Exception {
        assertTrue(call("prepare", "cloudProjectNumber", "1234").getJSONObject("data").getBoolean("ready"));
        // Surrounding spaces are accepted, so the number is trimmed before it is checked.
        assertTrue(call("prepare", "cloudProjectNumber", " 1234 ").getJSONObject("data").getBoolean("ready"));
        // Negative, non-numeric and absent values all give the same message.
        for (String bad : new String[] {"-5", "abc", null}) {
            assertEquals("Cloud Project Number inválido.", Page.error(call("prepare", "cloudProjectNumber", bad)));
        }
    }

    @Test
    public void requestTokenNeedsAPrepareAndAValidHashAndCarriesBoth() throws Exception {
        // Called before any prepare on this fresh page.
        assertEquals("PLAY_INTEGRITY_NOT_PREPARED", Page.error(call("requestToken", "requestHash", "abc")));
        call("prepare", "cloudProjectNumber", "987654321");
        // Empty, blank after trimming and 501 characters long are all rejected; a 500-character
        // limit is not checked here.
        for (String bad : new String[] {"", "   ", "x".repeat(501)}) {
            assertEquals("requestHash inválido.", Page.error(call("requestToken", "requestHash", bad)));
        }
        // Leading and trailing spaces are trimmed from the hash, as the next assertions show.
        JSONObject first = token(" hash-uno ");
        assertEquals(987654321L, first.getLong("cloudProjectNumber"));
        assertEquals("hash-uno", first.getString("requestHash"));
        JSONObject second = token("hash-dos");
        assertEquals("hash-dos", second.getString("requestHash"));
        // Both tokens come from the single prepare above and carry the same session id.
        assertEquals(first.getLong("warmUpSessionId"), second.getLong("warmUpSessionId"));
        assertNotEquals(first.toString(), second.toString());
    }
}
