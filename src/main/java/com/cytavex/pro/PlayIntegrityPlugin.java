package com.cytavex.pro;

import android.content.Context;
import android.text.TextUtils;

import androidx.biometric.b0_2;
import androidx.biometric.n_2;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import g1.h;

import h1.c_2;
import h1.d_2;
import h1.e;
import h1.f_2;
import h1.g_2;
import h1.i_2;
import h1.m_2;
import h1.o_2;
import h1.p_2;
import h1.q_2;
import h1.r_2;
import h1.s_2;

import j1.j_2;
import j1.l_2;
import j1.z_2;

import java.util.concurrent.Executor;

/**
 * Plugin exposing prepare and requestToken. A token can be requested only after a prepare has
 * succeeded.
 */
@CapacitorPlugin(name = "PlayIntegrity")
public class PlayIntegrityPlugin extends Plugin {
    private d_2 manager;
    private c_2 provider;
    private long preparedProjectNumber = 0;

    private static void rejectTokenRequest(final PluginCall call, final Exception exception) {
        call.reject("No se pudo obtener el token de integridad: " + exception.getMessage(), null, exception);
    }

    private static void resolveTokenRequest(final PluginCall call, final h1.b_2 result) {
        JSObject response = new JSObject();
        response.put("token", ((o_2) result).a);
        call.resolve(response);
    }

    private static void rejectPrepare(final PluginCall call, final Exception exception) {
        call.reject("No se pudo preparar Play Integrity: " + exception.getMessage(), null, exception);
    }

    @PluginMethod
    public void prepare(final PluginCall call) {
        // parseProjectNumber maps anything unparsable or non-positive to 0, so one check covers
        // every bad input. Example: " 1234 " gives 1234, while "-5" and "abc" give 0.
        final long cloudProjectNumber = parseProjectNumber(call.getString("cloudProjectNumber", ""));
        if (cloudProjectNumber <= 0) {
            call.reject("Cloud Project Number inválido.", null, null);
            return;
        }

        // The manager is built once per plugin instance. f_2.a is shared across the process and is
        // created under the class lock so that only one is ever made.
        if (manager == null) {
            Context applicationContext = getContext().getApplicationContext();
            e component;
            synchronized (f_2.class) {
                if (f_2.a == null) {
                    Context innerContext = applicationContext.getApplicationContext();
                    Context context = innerContext != null ? innerContext : applicationContext;
                    f_2.a = new e(context);
                }
                component = f_2.a;
            }
            manager = (d_2) component.a.c();
        }

        d_2 nativeManager = manager;
        // Required-property check of the request builder; both bits are always set here
        byte setProperties = (byte) ((byte) 2 | 1);
        if (setProperties != 3) {
            StringBuilder missing = new StringBuilder();
            if ((setProperties & 1) == 0) {
                missing.append(" cloudProjectNumber");
            }
            if ((setProperties & 2) == 0) {
                missing.append(" webViewRequestMode");
            }
            throw new IllegalStateException("Missing required properties:".concat(missing.toString()));
        }
        r_2 request = new r_2(cloudProjectNumber);
        g_2 managerImpl = (g_2) nativeManager;
        managerImpl.getClass();
        h warmUpTask;
        // Preset-provider branch; the value is null, so the warm-up branch runs
        if (!TextUtils.isEmpty(null)) {
            try {
                q_2 providerFactory = managerImpl.b;
                long presetValue = Long.parseLong(null);
                p_2 presetProvider = new p_2(providerFactory, cloudProjectNumber, presetValue);
                warmUpTask = new h();
                warmUpTask.e(presetProvider);
            } catch (NumberFormatException exception) {
                warmUpTask = new h();
                warmUpTask.d(exception);
            }
        } else {
            m_2 service = managerImpl.a;
            Object[] logArgs = {cloudProjectNumber};
            service.a.b("warmUpIntegrityToken(%s)", logArgs);
            g1.e completionSource = new g1.e();
            i_2 warmUpCall = new i_2(service, completionSource, cloudProjectNumber, completionSource);
            j1.c_2 connection = service.e;
            connection.getClass();
            z_2 connectionTask = new z_2(connection, completionSource, completionSource, warmUpCall);
            connection.a().post(connectionTask);
            h sourceTask = completionSource.a;
            b0_2 continuation = new b0_2(managerImpl, request, 6);
            sourceTask.getClass();
            n_2 continuationExecutor = g1.f_2.a;
            warmUpTask = new h();
            g1.g_2 continuationListener = new g1.g_2(continuationExecutor, continuation, warmUpTask);
            sourceTask.b.d(continuationListener);
            sourceTask.g();
        }

        // provider and preparedProjectNumber change only on success. A later failed prepare keeps
        // the earlier provider.
        g1.c_2 successListener = result -> {
            provider = (c_2) result;
            preparedProjectNumber = cloudProjectNumber;
            JSObject response = new JSObject();
            response.put("ready", true);
            call.resolve(response);
        };
        n_2 mainExecutor = g1.f_2.a;
        // Both listeners run on the g1.f_2.a executor. That executor resolves or rejects the call
        // exactly once per outcome.
        warmUpTask.a(mainExecutor, successListener);
        g1.b_2 failureListener = exception -> rejectPrepare(call, exception);
        g1.g_2 failureCallback = new g1.g_2((Executor) mainExecutor, failureListener);
        warmUpTask.b.d(failureCallback);
        warmUpTask.g();
    }

    @PluginMethod
    public void requestToken(final PluginCall call) {
        final String requestHash = call.getString("requestHash", "").trim();
        // The length is checked after trimming, and must be between 1 and 500 characters.
        if (requestHash.isEmpty() || requestHash.length() > 500) {
            call.reject("requestHash inválido.", null, null);
            return;
        }

        if (provider == null || preparedProjectNumber <= 0) {
            // This is a fixed code string that the caller can match on.
            call.reject("PLAY_INTEGRITY_NOT_PREPARED", null, null);
            return;
        }
        int defaultFlag = j_2.c;
        l_2 verdictOptOut = l_2.g;
        if (verdictOptOut == null) {
            throw new NullPointerException("Null verdictOptOut");
        }
        s_2 request = new s_2(requestHash, verdictOptOut);
        Object[] logArgs = new Object[1];
        p_2 tokenProvider = (p_2) provider;
        // The token request uses the project number captured by the provider at prepare time, not
        // preparedProjectNumber.
        long projectNumber = tokenProvider.a;
        long warmUpSessionId = tokenProvider.b;
        m_2 service = tokenProvider.c.a;
        logArgs[0] = warmUpSessionId;
        service.a.b("requestExpressIntegrityToken(%s)", logArgs);
        g1.e completionSource = new g1.e();
        h1.j_2 tokenCall = new h1.j_2(service, completionSource, request, projectNumber, warmUpSessionId, completionSource);
        j1.c_2 connection = service.e;
        connection.getClass();
        z_2 connectionTask = new z_2(connection, completionSource, completionSource, tokenCall);
        connection.a().post(connectionTask);
        g1.c_2 successListener = result -> resolveTokenRequest(call, (h1.b_2) result);
        h tokenTask = completionSource.a;
        tokenTask.getClass();
        n_2 mainExecutor = g1.f_2.a;
        tokenTask.a(mainExecutor, successListener);
        g1.b_2 failureListener = exception -> rejectTokenRequest(call, exception);
        g1.g_2 failureCallback = new g1.g_2((Executor) mainExecutor, failureListener);
        tokenTask.b.d(failureCallback);
        tokenTask.g();
    }

    /**
     * Never returns a negative value. Any exception, including a null rawValue, yields 0.
     */
    private long parseProjectNumber(final String rawValue) {
        try {
            final long parsed = Long.parseLong(rawValue.trim());
            return parsed > 0 ? parsed : 0;
        } catch (Exception ignored) {
            return 0;
        }
    }
}
