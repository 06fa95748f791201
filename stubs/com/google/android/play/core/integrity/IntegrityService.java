// Stand-in for the Play Integrity service (a Google service): a warm-up opens a session for a cloud project, and a
// token carries that project, the session and the request hash. It attests nothing.
package com.google.android.play.core.integrity;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegrityService {
    public final Logger logger = new Logger();
    public final IntegrityServiceConnection connection = new IntegrityServiceConnection();
    private final Map<Long, Long> sessions = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public static final class Logger {
        public void info(String format, Object... args) {
            Log.i("PlayIntegrity", String.format(Locale.ROOT, format, args));
        }
    }

    long warmUp(long cloudProjectNumber) {
        long sessionId = random.nextLong() & Long.MAX_VALUE;
        sessions.put(sessionId, cloudProjectNumber);
        return sessionId;
    }

    String token(StandardIntegrityTokenRequest request, long cloudProjectNumber, long warmUpSessionId) {
        Long project = sessions.get(warmUpSessionId);
        if (project == null || project != cloudProjectNumber) {
            throw new IllegalStateException("No warm-up session " + warmUpSessionId + " for project " + cloudProjectNumber);
        }
        try {
            String payload = new JSONObject().put("cloudProjectNumber", cloudProjectNumber)
                    .put("warmUpSessionId", warmUpSessionId).put("requestHash", request.requestHash).toString();
            // The token is only URL-safe Base64 of plain JSON, unlike Play Integrity's, which is
            // an encrypted, signed verdict that the app's server decodes through Google.
            return Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
        } catch (JSONException exception) {
            throw new IllegalStateException(exception);
        }
    }
}
