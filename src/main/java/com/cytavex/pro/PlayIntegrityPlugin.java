/*
 * Gives the web layer Play Integrity standard tokens in two steps. prepare checks a Cloud project
 * number, gets a StandardIntegrityManager from a process-wide IntegrityComponent, and warms up a
 * token provider by posting a WarmUpCall on the integrity service connection's handler and
 * chaining a TokenProviderContinuation on the main-thread executor. On success the provider and
 * project number are kept in fields and the call resolves with ready true. requestToken needs
 * those fields and posts a TokenCall with the caller's request hash, then resolves with the token
 * string or rejects with the error message.
 */
package com.cytavex.pro;

import android.content.Context;

import androidx.core.os.HandlerExecutor;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.TaskListener;
import com.google.android.play.core.integrity.ConnectionTask;
import com.google.android.play.core.integrity.IntegrityComponent;
import com.google.android.play.core.integrity.IntegrityComponentHolder;
import com.google.android.play.core.integrity.IntegrityService;
import com.google.android.play.core.integrity.IntegrityServiceConnection;
import com.google.android.play.core.integrity.PrepareIntegrityTokenRequest;
import com.google.android.play.core.integrity.StandardIntegrityManager;
import com.google.android.play.core.integrity.StandardIntegrityManagerImpl;
import com.google.android.play.core.integrity.StandardIntegrityToken;
import com.google.android.play.core.integrity.StandardIntegrityTokenImpl;
import com.google.android.play.core.integrity.StandardIntegrityTokenProvider;
import com.google.android.play.core.integrity.StandardIntegrityTokenProviderImpl;
import com.google.android.play.core.integrity.StandardIntegrityTokenRequest;
import com.google.android.play.core.integrity.TokenCall;
import com.google.android.play.core.integrity.TokenProviderContinuation;
import com.google.android.play.core.integrity.VerdictOptOut;
import com.google.android.play.core.integrity.WarmUpCall;

@CapacitorPlugin(name = "PlayIntegrity")
public class PlayIntegrityPlugin extends Plugin {
    /**
     * Built on the first prepare and reused by every later one.
     */
    private StandardIntegrityManager manager;
    /**
     * Replaced on each successful prepare; a failed prepare leaves any earlier provider in place,
     * so requestToken can still use it.
     */
    private StandardIntegrityTokenProvider provider;
    /**
     * Zero means no prepare has succeeded yet; the success listener sets it together with
     * provider.
     */
    private long preparedProjectNumber = 0;

    /**
     * Appends the exception's message to the text and attaches the exception to the rejection.
     */
    private static void rejectTokenRequest(final PluginCall call, final Exception exception) {
        call.reject("No se pudo obtener el token de integridad: " + exception.getMessage(), null, exception);
    }

    /**
     * Casts to StandardIntegrityTokenImpl to read its token field, and resolves with an object
     * holding only that token.
     */
    private static void resolveTokenRequest(final PluginCall call, final StandardIntegrityToken result) {
        JSObject response = new JSObject();
        response.put("token", ((StandardIntegrityTokenImpl) result).token);
        call.resolve(response);
    }

    private static void rejectPrepare(final PluginCall call, final Exception exception) {
        call.reject("No se pudo preparar Play Integrity: " + exception.getMessage(), null, exception);
    }

    @PluginMethod
    public void prepare(final PluginCall call) {
        // A missing, non-numeric or non-positive value becomes 0 and is rejected here; example:
        // "abc" gives 0 and is rejected, while " 42 " gives 42.
        final long cloudProjectNumber = parseProjectNumber(call.getString("cloudProjectNumber", ""));
        if (cloudProjectNumber <= 0) {
            call.reject("Cloud Project Number inválido.", null, null);
            return;
        }

        // The manager is built once per plugin instance. IntegrityComponentHolder.component is
        // shared across the process and is created under the class lock so that only one is ever
        // made.
        if (manager == null) {
            Context applicationContext = getContext().getApplicationContext();
            IntegrityComponent component;
            synchronized (IntegrityComponentHolder.class) {
                if (IntegrityComponentHolder.component == null) {
                    // The application context's own getApplicationContext result is used, falling
                    // back to the application context itself when that is null.
                    Context innerContext = applicationContext.getApplicationContext();
                    Context context = innerContext != null ? innerContext : applicationContext;
                    IntegrityComponentHolder.component = new IntegrityComponent(context);
                }
                component = IntegrityComponentHolder.component;
            }
            manager = (StandardIntegrityManager) component.managerFactory.get();
        }

        PrepareIntegrityTokenRequest request = new PrepareIntegrityTokenRequest(cloudProjectNumber);
        StandardIntegrityManagerImpl managerImpl = (StandardIntegrityManagerImpl) manager;
        IntegrityService service = managerImpl.service;
        service.logger.info("warmUpIntegrityToken(%s)", cloudProjectNumber);
        // The same completion source goes twice into both WarmUpCall and ConnectionTask, and its
        // task is the one the continuation listens to.
        TaskCompletionSource completionSource = new TaskCompletionSource();
        WarmUpCall warmUpCall = new WarmUpCall(service, completionSource, cloudProjectNumber, completionSource);
        IntegrityServiceConnection connection = service.connection;
        ConnectionTask connectionTask = new ConnectionTask(connection, completionSource, completionSource, warmUpCall);
        // The warm-up runs on the connection's handler, not on the thread that called prepare.
        connection.getHandler().post(connectionTask);
        Task sourceTask = completionSource.task;
        // The continuation turns the warm-up result into a token provider for this request; it
        // runs on the main-thread executor and completes warmUpTask, which the listeners below
        // watch.
        TokenProviderContinuation continuation = new TokenProviderContinuation(managerImpl, request, 6);
        HandlerExecutor continuationExecutor = TaskExecutors.MAIN_THREAD;
        Task warmUpTask = new Task();
        TaskListener continuationListener = new TaskListener(continuationExecutor, continuation, warmUpTask);
        sourceTask.listenerQueue.add(continuationListener);
        sourceTask.flushIfComplete();

        // cloudProjectNumber is captured from this call, so the stored number always matches the
        // provider that is stored with it.
        OnSuccessListener successListener = result -> {
            provider = (StandardIntegrityTokenProvider) result;
            preparedProjectNumber = cloudProjectNumber;
            JSObject response = new JSObject();
            response.put("ready", true);
            call.resolve(response);
        };
        HandlerExecutor mainExecutor = TaskExecutors.MAIN_THREAD;
        // Both listeners run on the TaskExecutors.MAIN_THREAD executor. That executor resolves or
        // rejects the call exactly once per outcome.
        warmUpTask.addOnSuccessListener(mainExecutor, successListener);
        OnFailureListener failureListener = exception -> rejectPrepare(call, exception);
        TaskListener failureCallback = new TaskListener(mainExecutor, failureListener);
        warmUpTask.listenerQueue.add(failureCallback);
        warmUpTask.flushIfComplete();
    }

    @PluginMethod
    public void requestToken(final PluginCall call) {
        // The hash is trimmed before the check, so it must be 1 to 500 characters after trimming;
        // example: "  ab " counts as 2 characters.
        final String requestHash = call.getString("requestHash", "").trim();
        if (requestHash.isEmpty() || requestHash.length() > 500) {
            call.reject("requestHash inválido.", null, null);
            return;
        }

        // Both fields come only from an earlier successful prepare; without one, the call is
        // rejected with the code PLAY_INTEGRITY_NOT_PREPARED.
        if (provider == null || preparedProjectNumber <= 0) {
            call.reject("PLAY_INTEGRITY_NOT_PREPARED", null, null);
            return;
        }
        VerdictOptOut verdictOptOut = VerdictOptOut.NONE;
        StandardIntegrityTokenRequest request = new StandardIntegrityTokenRequest(requestHash, verdictOptOut);
        StandardIntegrityTokenProviderImpl tokenProvider = (StandardIntegrityTokenProviderImpl) provider;
        // Project number and warm-up session id come from the prepared provider, not from this
        // call, so a token uses whichever project was last prepared successfully.
        long projectNumber = tokenProvider.cloudProjectNumber;
        long warmUpSessionId = tokenProvider.warmUpSessionId;
        IntegrityService service = tokenProvider.factory.service;
        service.logger.info("requestExpressIntegrityToken(%s)", warmUpSessionId);
        TaskCompletionSource completionSource = new TaskCompletionSource();
        TokenCall tokenCall = new TokenCall(service, completionSource, request, projectNumber, warmUpSessionId, completionSource);
        IntegrityServiceConnection connection = service.connection;
        ConnectionTask connectionTask = new ConnectionTask(connection, completionSource, completionSource, tokenCall);
        // As in prepare, the request is posted on the connection's handler, and its outcome is
        // delivered through the main-thread executor.
        connection.getHandler().post(connectionTask);
        OnSuccessListener successListener = result -> resolveTokenRequest(call, (StandardIntegrityToken) result);
        Task tokenTask = completionSource.task;
        HandlerExecutor mainExecutor = TaskExecutors.MAIN_THREAD;
        tokenTask.addOnSuccessListener(mainExecutor, successListener);
        OnFailureListener failureListener = exception -> rejectTokenRequest(call, exception);
        TaskListener failureCallback = new TaskListener(mainExecutor, failureListener);
        tokenTask.listenerQueue.add(failureCallback);
        tokenTask.flushIfComplete();
    }

    /**
     * Trims, parses as a long, and maps zero, negatives and any exception to 0; examples: " 123 "
     * gives 123, "-7" gives 0, "" throws NumberFormatException and gives 0, and a null value
     * throws inside the try and gives 0.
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
