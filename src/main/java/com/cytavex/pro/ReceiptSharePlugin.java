/*
 * Lets the web layer share a Base64-encoded receipt: the bytes are decoded, written to
 * shared_receipts under the app cache with a sanitised file name, exposed through a FileProvider
 * content URI and offered in a share chooser. shareImage and shareFile differ only in their
 * default MIME type and file name.
 */
package com.cytavex.pro;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.io.File;
import java.io.FileOutputStream;

@CapacitorPlugin(name = "ReceiptShare")
public class ReceiptSharePlugin extends Plugin {

    private void share(PluginCall call, String defaultMime, String defaultFilename) {
        String base64 = call.getString("base64", null);
        String filename = call.getString("filename", defaultFilename);
        String title = call.getString("title", "Compartir comprobante");
        String text = call.getString("text", "Comprobante de pago");
        String mimeType = call.getString("mimeType", defaultMime);

        if (base64 == null || base64.isEmpty()) {
            call.reject("No se recibió el archivo del comprobante.", null, null);
            return;
        }

        try {
            // Invalid Base64 throws IllegalArgumentException, which the outer catch turns into a
            // rejection.
            byte[] data = Base64.decode(base64, Base64.DEFAULT);
            File directory = new File(getContext().getCacheDir(), "shared_receipts");
            if (!directory.exists() && !directory.mkdirs()) {
                call.reject("No se pudo preparar la carpeta temporal.", null, null);
                return;
            }

            // Each character other than ASCII letters, digits, dot, underscore or hyphen becomes
            // an underscore; example: "pago #7.png" becomes "pago__7.png". An existing file with
            // the same name is overwritten.
            String safeName = filename.replaceAll("[^a-zA-Z0-9._-]", "_");
            File output = new File(directory, safeName);
            try (FileOutputStream stream = new FileOutputStream(output)) {
                stream.write(data);
                stream.flush();
            }

            // The authority is the package name plus ".fileprovider"; getUriForFile throws if no
            // provider with that authority covers the cache folder, and the catch rejects the
            // call.
            Uri contentUri = FileProvider.getUriForFile(
                getContext(),
                getContext().getPackageName() + ".fileprovider",
                output
            );

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(mimeType);
            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // The call resolves as soon as the chooser is started, not when the user finishes
            // sharing.
            getActivity().startActivity(Intent.createChooser(intent, title));
            JSObject result = new JSObject();
            result.put("shared", true);
            call.resolve(result);
        } catch (Exception exception) {
            call.reject("No se pudo compartir el comprobante: " + exception.getMessage(), null, exception);
        }
    }

    @PluginMethod
    public void shareImage(PluginCall call) {
        share(call, "image/png", "StreamManager-Comprobante.png");
    }

    @PluginMethod
    public void shareFile(PluginCall call) {
        // mimeType and filename are read here only to supply the defaults, so share's own lookups
        // return the same values.
        share(
            call,
            call.getString("mimeType", "application/octet-stream"),
            call.getString("filename", "StreamManager-Comprobante")
        );
    }
}
