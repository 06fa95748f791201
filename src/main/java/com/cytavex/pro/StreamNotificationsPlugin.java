/*
 * Exposes permission checks, reminder scheduling and a test notification to the Capacitor web
 * layer. granted requires both the runtime POST_NOTIFICATIONS permission (needed only from Android
 * 13) and notifications being enabled for the app. replaceSchedule and showTest refuse to run
 * unless granted is true. requestPermission opens the system dialog and answers with pending
 * straight away, so the caller must call checkStatus later to learn the outcome.
 */
package com.cytavex.pro;

import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import compat.NotificationManagerWrapper;
import compat.PermissionCompat;

import reminders.NotificationScheduler;

@CapacitorPlugin(name = "StreamNotifications")
public class StreamNotificationsPlugin extends Plugin {
    private static final int REQUEST_POST_NOTIFICATIONS = 5190;

    private boolean systemPermissionGranted() {
        // Below Android 13 there is no runtime notification permission, so there is nothing to
        // check.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        return PermissionCompat.checkSelfPermission(getContext(), android.Manifest.permission.POST_NOTIFICATIONS)
            == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    private boolean granted() {
        try {
            return systemPermissionGranted() && new NotificationManagerWrapper(getContext()).notificationManager.areNotificationsEnabled();
        } catch (Throwable ignored) {
            return false;
        }
    }

    private JSObject statusResult() {
        JSObject result = new JSObject();
        boolean notificationsEnabled = false;
        try {
            notificationsEnabled = new NotificationManagerWrapper(getContext()).notificationManager.areNotificationsEnabled();
        } catch (Throwable ignored) {
            notificationsEnabled = false;
        }
        result.put("granted", granted());
        result.put("enabled", notificationsEnabled);
        // statusResult always reports pending as false; only requestPermission reports a request
        // in flight.
        result.put("pending", false);
        return result;
    }

    @Override
    public void load() {
        try {
            // Prepares the scheduler when the plugin loads. Errors are ignored so a failure here
            // does not stop the plugin from loading.
            NotificationScheduler.initialize(getContext());
        } catch (Throwable ignored) {}
    }

    @PluginMethod
    public void checkStatus(PluginCall call) {
        try {
            call.resolve(statusResult());
        } catch (Exception error) {
            call.reject("No se pudo comprobar el permiso de notificaciones.", null, error);
        }
    }

    @PluginMethod
    public void requestPermission(PluginCall call) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU && !systemPermissionGranted()) {
                // The permission request needs an activity, so without one the call is rejected.
                if (getActivity() == null) {
                    call.reject("La pantalla de Android no está disponible para solicitar el permiso.", null, (Exception) null);
                    return;
                }
                PermissionCompat.requestPermissions(
                    getActivity(),
                    new String[] { android.Manifest.permission.POST_NOTIFICATIONS },
                    REQUEST_POST_NOTIFICATIONS
                );
                // The system dialog answers later; report the request as pending.
                JSObject pending = new JSObject();
                pending.put("granted", false);
                pending.put("enabled", false);
                pending.put("pending", true);
                call.resolve(pending);
                return;
            }
            // On older versions, or when permission is already granted, no dialog is needed and
            // the current status is returned.
            call.resolve(statusResult());
        } catch (Exception error) {
            call.reject("Android no pudo abrir la solicitud de notificaciones.", null, error);
        }
    }

    @PluginMethod
    public void replaceSchedule(PluginCall call) {
        if (!granted()) {
            // Rejects with a fixed code string that the web layer can match, rather than a
            // sentence.
            call.reject("NOTIFICATION_PERMISSION_REQUIRED", null, (Exception) null);
            return;
        }
        // A missing notifications field becomes an empty array, and the count returned by
        // replaceAll is reported as scheduled.
        JSArray notifications = call.getArray("notifications", new JSArray());
        try {
            int scheduled = NotificationScheduler.replaceAll(getContext(), notifications);
            JSObject result = new JSObject();
            result.put("scheduled", scheduled);
            call.resolve(result);
        } catch (Exception error) {
            call.reject("No se pudieron programar los recordatorios.", null, error);
        }
    }

    @PluginMethod
    public void clearSchedule(PluginCall call) {
        try {
            // Errors while cancelling are ignored, and the call always resolves.
            NotificationScheduler.cancelAll(getContext());
        } catch (Throwable ignored) {}
        call.resolve();
    }

    @PluginMethod
    public void showTest(PluginCall call) {
        if (!granted()) {
            call.reject("NOTIFICATION_PERMISSION_REQUIRED", null, (Exception) null);
            return;
        }
        try {
            NotificationScheduler.showNow(
                getContext(),
                519000001,
                "StreamManager Pro · Notificaciones activas",
                "Perfecto. Los recordatorios de vencimientos ya pueden aparecer en tu teléfono."
            );
            call.resolve();
        } catch (Exception error) {
            call.reject("No se pudo mostrar la notificación de prueba.", null, error);
        }
    }
}
