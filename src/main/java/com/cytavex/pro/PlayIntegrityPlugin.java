package com.cytavex.pro;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.os.HandlerExecutor;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.integrity.ConnectionTask;
import com.google.android.play.core.integrity.IntegrityComponent;
import com.google.android.play.core.integrity.IntegrityComponentHolder;
import com.google.android.play.core.integrity.IntegrityService;
import com.google.android.play.core.integrity.PrepareIntegrityTokenRequest;
import com.google.android.play.core.integrity.RequestMode;
import com.google.android.play.core.integrity.StandardIntegrityManager;
import com.google.android.play.core.integrity.StandardIntegrityManagerImpl;
import com.google.android.play.core.integrity.StandardIntegrityTokenImpl;
import com.google.android.play.core.integrity.StandardIntegrityTokenProvider;
import com.google.android.play.core.integrity.StandardIntegrityTokenProviderImpl;
import com.google.android.play.core.integrity.StandardIntegrityTokenRequest;
import com.google.android.play.core.integrity.TokenProviderContinuation;
import com.google.android.play.core.integrity.TokenProviderFactory;
import com.google.android.play.core.integrity.VerdictOptOut;
import com.google.android.play.core.integrity.WarmUpCall;

import java.util.concurrent.Executor;

/**
 * Plugin exposing prepare and requestToken. A token can be requested only after a prepare has
 * succeeded.
 */
@CapacitorPlugin(name = "PlayIntegrity")
public class PlayIntegrityPlugin extends Plugin {
    private StandardIntegrityManager manager;
    private StandardIntegrityTokenProvider provider;
    private long preparedProjectNumber = 0;

    private static void rejectTokenRequest(final PluginCall call, final Exception exception) {
        call.reject("No se pudo obtener el token de integridad: " + exception.getMessage(), null, exception);
    }

    private static void resolveTokenRequest(final PluginCall call, final com.google.android.play.core.integrity.StandardIntegrityToken result) {
        JSObject response = new JSObject();
        response.put("token", ((StandardIntegrityTokenImpl) result).token);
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

        // The manager is built once per plugin instance. IntegrityComponentHolder.component is
        // shared across the process and is created under the class lock so that only one is ever
        // made.
        if (manager == null) {
            Context applicationContext = getContext().getApplicationContext();
            IntegrityComponent component;
            synchronized (IntegrityComponentHolder.class) {
                if (IntegrityComponentHolder.component == null) {
                    Context innerContext = applicationContext.getApplicationContext();
                    Context context = innerContext != null ? innerContext : applicationContext;
                    IntegrityComponentHolder.component = new IntegrityComponent(context);
                }
                component = IntegrityComponentHolder.component;
            }
            manager = (StandardIntegrityManager) component.managerFactory.get();
        }

        StandardIntegrityManager nativeManager = manager;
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
        PrepareIntegrityTokenRequest request = new PrepareIntegrityTokenRequest(cloudProjectNumber);
        StandardIntegrityManagerImpl managerImpl = (StandardIntegrityManagerImpl) nativeManager;
        managerImpl.getClass();
        Task warmUpTask;
        // Preset-provider branch; the value is null, so the warm-up branch runs
        if (!TextUtils.isEmpty(null)) {
            try {
                TokenProviderFactory providerFactory = managerImpl.providerFactory;
                long presetValue = Long.parseLong(null);
                StandardIntegrityTokenProviderImpl presetProvider = new StandardIntegrityTokenProviderImpl(providerFactory, cloudProjectNumber, presetValue);
                warmUpTask = new Task();
                warmUpTask.setResult(presetProvider);
            } catch (NumberFormatException exception) {
                warmUpTask = new Task();
                warmUpTask.setException(exception);
            }
        } else {
            IntegrityService service = managerImpl.service;
            Object[] logArgs = {cloudProjectNumber};
            service.logger.info("warmUpIntegrityToken(%s)", logArgs);
            com.google.android.gms.tasks.TaskCompletionSource completionSource = new com.google.android.gms.tasks.TaskCompletionSource();
            WarmUpCall warmUpCall = new WarmUpCall(service, completionSource, cloudProjectNumber, completionSource);
            com.google.android.play.core.integrity.IntegrityServiceConnection connection = service.connection;
            connection.getClass();
            ConnectionTask connectionTask = new ConnectionTask(connection, completionSource, completionSource, warmUpCall);
            connection.getHandler().post(connectionTask);
            Task sourceTask = completionSource.task;
            TokenProviderContinuation continuation = new TokenProviderContinuation(managerImpl, request, 6);
            sourceTask.getClass();
            HandlerExecutor continuationExecutor = com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD;
            warmUpTask = new Task();
            com.google.android.gms.tasks.TaskListener continuationListener = new com.google.android.gms.tasks.TaskListener(continuationExecutor, continuation, warmUpTask);
            sourceTask.listenerQueue.add(continuationListener);
            sourceTask.flushIfComplete();
        }

        // provider and preparedProjectNumber change only on success. A later failed prepare keeps
        // the earlier provider.
        com.google.android.gms.tasks.OnSuccessListener successListener = result -> {
            provider = (StandardIntegrityTokenProvider) result;
            preparedProjectNumber = cloudProjectNumber;
            JSObject response = new JSObject();
            response.put("ready", true);
            call.resolve(response);
        };
        HandlerExecutor mainExecutor = com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD;
        // Both listeners run on the TaskExecutors.MAIN_THREAD executor. That executor resolves or
        // rejects the call exactly once per outcome.
        warmUpTask.addOnSuccessListener(mainExecutor, successListener);
        com.google.android.gms.tasks.OnFailureListener failureListener = exception -> rejectPrepare(call, exception);
        com.google.android.gms.tasks.TaskListener failureCallback = new com.google.android.gms.tasks.TaskListener((Executor) mainExecutor, failureListener);
        warmUpTask.listenerQueue.add(failureCallback);
        warmUpTask.flushIfComplete();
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
        int defaultFlag = RequestMode.DEFAULT;
        VerdictOptOut verdictOptOut = VerdictOptOut.NONE;
        if (verdictOptOut == null) {
            throw new NullPointerException("Null verdictOptOut");
        }
        StandardIntegrityTokenRequest request = new StandardIntegrityTokenRequest(requestHash, verdictOptOut);
        Object[] logArgs = new Object[1];
        StandardIntegrityTokenProviderImpl tokenProvider = (StandardIntegrityTokenProviderImpl) provider;
        // The token request uses the project number captured by the provider at prepare time, not
        // preparedProjectNumber.
        long projectNumber = tokenProvider.cloudProjectNumber;
        long warmUpSessionId = tokenProvider.warmUpSessionId;
        IntegrityService service = tokenProvider.factory.service;
        logArgs[0] = warmUpSessionId;
        service.logger.info("requestExpressIntegrityToken(%s)", logArgs);
        com.google.android.gms.tasks.TaskCompletionSource completionSource = new com.google.android.gms.tasks.TaskCompletionSource();
        com.google.android.play.core.integrity.TokenCall tokenCall = new com.google.android.play.core.integrity.TokenCall(service, completionSource, request, projectNumber, warmUpSessionId, completionSource);
        com.google.android.play.core.integrity.IntegrityServiceConnection connection = service.connection;
        connection.getClass();
        ConnectionTask connectionTask = new ConnectionTask(connection, completionSource, completionSource, tokenCall);
        connection.getHandler().post(connectionTask);
        com.google.android.gms.tasks.OnSuccessListener successListener = result -> resolveTokenRequest(call, (com.google.android.play.core.integrity.StandardIntegrityToken) result);
        Task tokenTask = completionSource.task;
        tokenTask.getClass();
        HandlerExecutor mainExecutor = com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD;
        tokenTask.addOnSuccessListener(mainExecutor, successListener);
        com.google.android.gms.tasks.OnFailureListener failureListener = exception -> rejectTokenRequest(call, exception);
        com.google.android.gms.tasks.TaskListener failureCallback = new com.google.android.gms.tasks.TaskListener((Executor) mainExecutor, failureListener);
        tokenTask.listenerQueue.add(failureCallback);
        tokenTask.flushIfComplete();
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
