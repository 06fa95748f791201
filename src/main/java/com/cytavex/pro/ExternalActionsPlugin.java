package com.cytavex.pro;

import android.content.Intent;
import android.net.Uri;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

@CapacitorPlugin(name = "ExternalActions")
public class ExternalActionsPlugin extends Plugin {
    @PluginMethod
    public void dialPhone(PluginCall call) {
        // Keeps digits and '+'; "+52 (55) 1234" becomes "+52551234", and the 7-character minimum
        // counts the '+'.
        String phone = call.getString("phone", "").replaceAll("[^0-9+]", "");
        if (phone.length() < 7) {
            call.reject("Número inválido.");
            return;
        }

        try {
            // ACTION_DIAL only fills in the dialer; the user still places the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            // A null activity throws inside the try and ends as a rejection.
            getActivity().startActivity(intent);
            JSObject result = new JSObject();
            result.put("opened", true);
            call.resolve(result);
        } catch (Exception ex) {
            call.reject("No se pudo abrir el marcador.", null, ex);
        }
    }

    @PluginMethod
    public void openWhatsApp(PluginCall call) {
        String rawPhone = call.getString("phone", "");
        String text = call.getString("message", "");
        // Every non-digit, including '+', is removed: "+52 55 1234 5678" becomes "525512345678".
        String phone = rawPhone.replaceAll("\\D", "");
        if (phone.length() < 7) {
            call.reject("Número de WhatsApp inválido.");
            return;
        }

        try {
            // URLEncoder turns spaces into '+'; replacing them gives %20, while a literal '+' in
            // the text was already encoded as %2B and is untouched.
            String encodedMessage = URLEncoder.encode(text == null ? "" : text, StandardCharsets.UTF_8.toString()).replace("+", "%20");
            Uri uri = Uri.parse("https://wa.me/" + phone + "?text=" + encodedMessage);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
            JSObject result = new JSObject();
            result.put("opened", true);
            call.resolve(result);
        } catch (Exception ex) {
            call.reject("No se pudo abrir WhatsApp.", null, ex);
        }
    }
}
