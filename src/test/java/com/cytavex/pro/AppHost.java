/*
 * Replays a recorded sequence of page calls against a fully built app and prints the bridge's
 * answers in order.
 */
package com.cytavex.pro;

import java.nio.file.Files;
import java.nio.file.Paths;

import keystore.AndroidKeyStoreProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: builds MainActivity as Android would, then plays the page: each line of the file named by -Dcalls, a JSON
 * object with pluginId, methodName and options, is posted to the bridge, and every message the bridge sends back into
 * the page is printed. Run by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void run() throws Exception {
        // Installed before Page.start builds the activity.
        AndroidKeyStoreProvider.install();
        Page page = Page.start();
        int printed = 0;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (!line.isBlank()) {
                JSONObject call = new JSONObject(line);
                page.reply(page.post(call.getString("pluginId"), call.getString("methodName"), call.optJSONObject("options")));
            }
            // printed counts the messages already shown, so each message is printed once even when
            // one reply brings several. A blank line only flushes messages.
            while (printed < page.messages.size()) {
                System.out.println(page.messages.get(printed++));
            }
        }
    }
}
